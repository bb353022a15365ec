/*
 * Shows a swipeable pager of gallery items that arrive as a list in the launching Intent, opening
 * at the position also given there. The same list feeds the pager adapter and the toolbar title.
 * initItemText sets the title for the page in view. Each page that becomes current is reported to
 * analytics as VIEWED_GALLERY_ITEM with that item's id. The screen name is sent on every start.
 */
package com.lv.imanara.module.gallery;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;

import java.util.ArrayList;

/**
 * Galleryの詳細画面を作成するActivity.
 */
public class GalleryDetailActivity extends MAActivity {

    /**
     * Screen name sent to analytics from onStart, so it is reported each time the activity becomes
     * visible again.
     */
    private static final String SCREEN_NAME = "商品詳細";

    /**
     * メニューリスト.
     */
    private ArrayList<AbstractMenuData> mMenuList;

    /**
     * メニューリストを渡すキー.
     */
    public static final String EXTRA_KEY_MENU_LIST = "MENU_LIST";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        setContentView(R.layout.menu_detail_activity);

        setToolbarTitleTextColor();

        Intent intent = getIntent();
        // A missing "POSITION" extra falls back to 0, so the pager opens on the first item.
        int pos = intent.getIntExtra("POSITION", 0);

        // 一覧データを設定
        mMenuList = intent.getParcelableArrayListExtra(EXTRA_KEY_MENU_LIST);

        // The adapter gets the same list instance as mMenuList, so a pager position indexes both
        // the adapter's pages and mMenuList.
        GalleryDetailAdapter adapter = new GalleryDetailAdapter(this,
                mMenuList);

        // 画面全体の背景色設定
        findViewById(R.id.base_liner_menu_detail)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // ViewPagerの設定
        ViewPager viewPager = findViewById(R.id.menu_detail_view_pager);
        viewPager.setAdapter(adapter);
        // Only onPageSelected acts: it refreshes the title and sends one analytics event for each
        // page that becomes current while swiping.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                initItemText(position);

                GoogleAnalyticsUtil.send(
                        getApplicationContext(),
                        "VIEWED_GALLERY_ITEM",
                        mMenuList.get(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
        // 選択されたページへ遷移
        viewPager.setCurrentItem(pos);

        // The title is set directly here because no page-selected event arrives when the pager is
        // already on pos, such as pos 0.
        initItemText(pos);

        // 先頭ページはページ変更が発生しないためここで送信する
        if(pos == 0) {
            GoogleAnalyticsUtil.send(
                    getApplicationContext(),
                    "VIEWED_GALLERY_ITEM",
                    mMenuList.get(pos).getId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // super.onStart runs first, then the screen view is sent on every start, including a
        // return from the background.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * メニュー画面表示更新処理.
     *
     * @param pos 現在表示位置
     */
    private void initItemText(int pos) {
        // pos must be a valid index; get throws IndexOutOfBoundsException otherwise, for example
        // when the list is empty.
        AbstractMenuData data = mMenuList.get(pos);
        // タイトルの設定
        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(data.getMenuName());
    }
}
