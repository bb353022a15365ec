/*
 * Shows one open-source license whose library name and text arrive as intent extras. The name
 * becomes the toolbar subtitle. Each onResume starts a worker thread that linkifies the text. A
 * Handler created on the main thread receives the finished SpannableString, shows it, and swaps
 * the progress bar for the scroll view.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

/**
 * OSS ライセンス詳細を表示するActivityクラス
 * 
 */
public class LicensesDetailActivity extends MAActivity {

	// 選択された文字列を受け取るための名前
	static final String EXTRA_LIBRARY_NAME = "EXTRA_LIBRARY_NAME";
	/**
	 * Package-private, so only classes in this package can refer to these two extra keys.
	 */
	static final String EXTRA_LICENSE_TEXT = "EXTRA_LICENSE_TEXT";

	/** スクリーン名(GoogleAnalytics) */
	private static final String SCREEN_NAME = "OSSライセンス詳細";
	
	/**
	 * Set in onCreateCalled and read by the worker thread started in onResume, so it has to be
	 * assigned before the first resume.
	 */
	private String mLicenseText;

    /*
         * (非 Javadoc)
         *
         * @see
         * com.lv.imanara.core.base.logic.MAActivity#onCreateCalled(android
         * .os.Bundle)
         */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_licenses_detail);
        setToolbarTitleTextColor();

        Intent intent = getIntent();
        if (intent == null) finish();
        String title = intent.getStringExtra(EXTRA_LIBRARY_NAME);
        mLicenseText = intent.getStringExtra(EXTRA_LICENSE_TEXT);
        // Both extras must be non-empty; a missing or empty value leads to finish().
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(mLicenseText)) finish();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Open Source Licenses");
        toolbar.setSubtitle(title);

        LinearLayout background = findViewById(R.id.background);
        // The background colour comes from module settings rather than the layout, so the theme
        // follows the configured normal background colour.
        background.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // The title and subtitle are set before the toolbar becomes the action bar; the up arrow
        // is enabled only if an action bar is returned.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// GoogleAnalyticsの計測開始前にApplication/Activityの参照を渡す
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A Handler built with only a Callback binds to the calling thread's Looper, here the main
		// thread, so handleMessage runs where views may be changed.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
                TextView textView = ((TextView) findViewById(R.id.license_text_view));
                textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
				// msg.obj carries the SpannableString built by the worker thread below.
				textView.setText((SpannableString) msg.obj);
                // LinkMovementMethod makes the URL spans added by Linkify respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
				return false;
			}
		});

		// リンク付きテキストを別スレッドで生成し、UIスレッドで表示する
		new Thread(() -> {
            SpannableString spannableString = new SpannableString(mLicenseText);
            // Linkify attaches URL spans in place to every match of the four pattern sets: web
            // URLs, e-mail addresses, phone numbers and map addresses.
            Linkify.addLinks(spannableString, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES|Linkify.PHONE_NUMBERS|Linkify.MAP_ADDRESSES);

            Message msg = new Message();
            msg.obj = spannableString;
            handler.sendMessage(msg);
		}).start();

	}
}
