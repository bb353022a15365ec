/*
 * Builds and launches a native tutorial from the "introduction" module-setting list.
 * getTutorialItems turns each list item into one TutorialItem page. createIntent puts the pages
 * into an intent for MaterialTutorialActivity under "tutorial_items". startNativeIntroduction
 * starts that intent for a result and sends a screen view.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

/**
 * ネイティブのイントロ画面を表示するユーティリティクラス
 * 
 */
public class NativeIntroductionUtil {

    /**
     * Passed to startActivityForResult; the calling activity's onActivityResult compares against
     * this value to recognise the tutorial's result.
     */
    public static final int REQUEST_CODE = 1000;

	/** スクリーン名(GoogleAnalytics) */
	private static final String SCREEN_NAME = "イントロ画面";

    private static ArrayList<TutorialItem> getTutorialItems(Context activity) {
        // An empty setting list yields an intent whose tutorial has no pages.
        ArrayList<ModuleSettingListItem> list = ModuleSettingManager.getList("introduction");
        ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
        for (ModuleSettingListItem item : list) {
            // The item's name, value, text colour and colour fill the first four arguments in that
            // order. The drawables are found by naming convention: an item with id 3 maps to
            // tut_page_3_foreground and tut_page_3_background.
            TutorialItem tutorialItem = new TutorialItem(item.getName(), item.getValue(), CoreUtil.createColorCode(item.getTextColor()), CoreUtil.createColorCode(item.getColor()),
                    CoreUtil.getDrawableIdByDrawableIdString(activity, "tut_page_" + item.getId() + "_foreground"),
                    CoreUtil.getDrawableIdByDrawableIdString(activity, "tut_page_" + item.getId() + "_background"));
            tutorialItems.add(tutorialItem);
        }
        return tutorialItems;
    }

    private static Intent createIntent(Context activity) {
        Intent mainIntent = new Intent(activity, MaterialTutorialActivity.class);
        mainIntent.putParcelableArrayListExtra("tutorial_items", getTutorialItems(activity));
        return mainIntent;
    }

    public static void startNativeIntroduction(Activity activity) {
        // The screen view is sent right after the launch is requested, not when the tutorial
        // actually appears.
        activity.startActivityForResult(createIntent(activity), REQUEST_CODE);
		// GoogleAnalyticsの計測開始前にApplication/Activityの参照を渡す
		GoogleAnalyticsUtil.sendScreen(activity.getApplicationContext(), SCREEN_NAME);
    }
}
