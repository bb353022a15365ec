/*
 * Shows one news item through the HTML template handling of MACommonResourceHtmlActivity, taking
 * the item from the User singleton where NewsActivity stored it. onAddingKeywords calls initText,
 * which turns the item's fields into keyword values with literal "\n" sequences made into <BR>.
 * The toolbar inflates an SNS share item. That item is visible only when an item is selected and
 * the "share" module setting enables use_info_share. Tapping it hands off to
 * Logic.showShareMenuBySelectedNewsData.
 */
package com.lv.imanara.module.news;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.InflateMenuCallback;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MenuUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.HashMap;

public class NewsDetailActivity extends MACommonResourceHtmlActivity {

    private static final String SCREEN_NAME = "お知らせ詳細";

    /** KEY_TEMP. */
    private static final String KEY_TEMP_CREATED   = "created";
    /**
     * Keyword names passed to addKeyword: created, title and text are always added, link_name and
     * link_url only when the item has a link name.
     */
    private static final String KEY_TEMP_TITLE     = "title";
    private static final String KEY_TEMP_TEXT      = "text";
    private static final String KEY_TEMP_LINK_NAME = "link_name";
    private static final String KEY_TEMP_LINK_URL  = "link_url";

    /** タグ. */
    private static final String TAG = "NewsDetailActivity";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        super.onCreateCalled(savedInstanceState);

        // 画面Viewパーツ設定
        setToolbarVisible(true);
        setToolbarTitle(getStr("header_news_detail"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuUtil.inflateMenu(this, R.menu.menu_sns, menu, new InflateMenuCallback() {

            @Override
            public void onMenuInflated(Menu menu) {

                // SNSシェアボタンの制御。
                MenuItem snsShareMenuIte = menu.findItem(R.id.action_share);
                // Visibility is decided only once the menu has inflated; onFailed only logs, so
                // the share item's visibility is not set on that path.
                snsShareMenuIte.setVisible(NewsDetailActivity.this.isNeedSnsInfoButton());

            }

            @Override
            public void onFailed() {
                LogUtil.w(TAG, "onCreateOptionsMenu failed");
            }

        });

        // Returns true on both inflate outcomes, so the menu is always allowed to show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // お知らせ情報をSNSでシェアする。
        final int id = item.getItemId();
        if (id == R.id.action_share) {

            Logic logic = new Logic(this);
            logic.showShareMenuBySelectedNewsData(new HashMap<String, String>());

        }

        // super still runs after the share action, so items other than share keep the base
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onAddingKeywords() {

        // 表示文字列設定
        initText();
    }

    /**
     * Textを初期化する。
     */
    private void initText() {

        // Empty defaults make sure the three keywords are set even when no item is selected.
        String created = "";
        String title = "";
        String text = "";

        // インフォ情報選択号を取得する。
        InfoData selectedInfoData = User.getInstance().getSelectedNewsData(getApplicationContext());

        // インフォデータが取得できた場合のみ、文字列の設定を更新する。
        if (selectedInfoData != null) {

            LogUtil.e("文字列を置換する");

            LogUtil.e("リリース日時0:" + selectedInfoData.getCreated());
            // Replaces the two-character text backslash-n, not a newline character, so "a\nb" as
            // stored becomes "a<BR>b".
            created = selectedInfoData.getCreated().replace("\\n", "<BR>");
            title = selectedInfoData.getTitle().replace("\\n", "<BR>");
            text = selectedInfoData.getText().replace("\\n", "<BR>");
            LogUtil.e("リリース日時:" + created);

            // リンクがかけれた場合は、リンク名を表示する。
            String linkName = selectedInfoData.getLink_name();
            // Only the name is checked; the URL is added alongside it even if it is null.
            if (linkName != null) {
                addKeyword(KEY_TEMP_LINK_NAME, selectedInfoData.getLink_name());
                addKeyword(KEY_TEMP_LINK_URL, selectedInfoData.getLink_url());
            }
        }

        // 文字列を設定する。
        addKeyword(KEY_TEMP_CREATED, created);
        addKeyword(KEY_TEMP_TITLE, title);
        addKeyword(KEY_TEMP_TEXT, text);

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * SNSシェアボタンを表示するかどうかを返す。
     *
     * @return 表示する場合はtrue、表示しない場合はfalse。
     */
    private boolean isNeedSnsInfoButton() {

        boolean result = false;

        if (User.getInstance().getSelectedNewsData(getApplicationContext()) != null) {

            ModuleSettingData setting = ModuleSettingManager.getInstance().getModuleSetting("share");
            // True only when an item is selected, the "share" setting exists and its
            // use_info_share flag is true; every other case returns false.
            result = null != setting && setting.getBoolean("use_info_share");

        }

        return result;
    }

}
