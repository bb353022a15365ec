/*
 * Shows the terms text from a string resource on a screen coloured from the module settings, with
 * no up button and no tab bar. The agree button records agreement through PreferencesManager,
 * returns RESULT_OK and finishes. OpeningActivity matches REQUEST_CODE in onActivityResult.
 * Leaving any other way returns Android's default RESULT_CANCELED, which makes OpeningActivity
 * finish.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * 利用規約画面を表示する。
 */
public class TermsOfUseActivity extends MAActivity {

    /**
     * Matched by OpeningActivity.onActivityResult to tell this screen's result from the
     * introduction's.
     */
    public static final int REQUEST_CODE = 2000;
    private static final String SCREEN_NAME = "利用規約";

    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {

        //レイアウト
        setContentView(R.layout.activity_terms_of_use);

        //ツールバーのタイトルの文字色を設定
        setToolbarTitleTextColor();

        // The toolbar is set as the action bar before the up button is disabled, so that call acts
        // on this toolbar.
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_terms_of_use"));
        setSupportActionBar(toolbar);
        // Upボタン非表示
        enableToolbarUpButton(false);
        hideTabBar();

        // The scroll area and button bar use the normal background colour, and the border uses the
        // border colour, from the module settings.
        final View scrollView = findViewById(R.id.scrollView);
        scrollView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        final View linearLayout = findViewById(R.id.term_of_use_button_layout);
        linearLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        final View border = findViewById(R.id.term_of_use_border);
        border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

        final TextView textView = findViewById(R.id.textView);
        textView.setText(new SpannableString(getStr("terms_of_use_content")));

        final Button button = findViewById(R.id.agree_button);
        button.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        button.setText(getStr("terms_of_use_agree_button_text"));
        // Agreement is stored before the result is set, so OpeningActivity's next
        // transNextActivity call reads the updated preference.
        button.setOnClickListener(v -> {
            PreferencesManager.setAgreeToTerms(true);
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The up button is disabled again on every resume as well as in onCreateCalled.
        enableToolbarUpButton(false);
    }
}
