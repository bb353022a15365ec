/*
 * Shows the HTML-based introduction screen with the toolbar and tab bar hidden. It reports a
 * screen view on each start and an introduction event on each resume. A stored preference tells
 * the page whether the introduction was shown before.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;

import com.lv.imanara.analytics.amplitude.ShowIntroductionEventSender;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * イントロ画面を表示するActivityクラス
 * 
 */
public class IntroductionActivity extends MACommonResourceHtmlActivity {
	/** スクリーン名(GoogleAnalytics) */
	private static final String SCREEN_NAME = "イントロ画面";
	
	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		super.onCreateCalled(savedInstanceState);
        // Toolbarなし
        setToolbarVisible(false);
        hideTabBar();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// GoogleAnalyticsの計測開始前にApplication/Activityの参照を渡す
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another activity sends the event
        // again.
        new ShowIntroductionEventSender().sendEvent();
    }

    @Override
    protected void onAddingKeywords() {
        // On the first display only the flag is stored and no keyword is added; once the flag is
        // stored, each later display adds CALL_FROM_INFO with the value "true".
        if (PreferencesManager.getIsIntroductionAlreadyDisplayed()) {
            addKeyword("CALL_FROM_INFO", "true");
        } else {
            PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
        }
    }
}
