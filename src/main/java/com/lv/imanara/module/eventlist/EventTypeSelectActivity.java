/*
 * Shows the categories from the garbage_category_master setting list as checkable rows and lets
 * the user turn an alert on or off for each one. onCreateCalled sets up the layout, tab bar,
 * toolbar with a back arrow, list styling and a click handler. onResume reloads the list and
 * installs a new EventTypeSelectListAdapter, whose rows read their check marks from
 * AlertConditionUtil. A tap asks AlertConditionUtil to register or unregister the row's name, then
 * shows the outcome as the check state. onStart reports the screen to Google Analytics.
 */
package com.lv.imanara.module.eventlist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

public class EventTypeSelectActivity extends MAActivity {
    /**
     * Screen name sent to Google Analytics on every onStart.
     */
    private static final String SCREEN_NAME = "ごみ種類選択";
    private ListView mListView;
    private ArrayList<ModuleSettingListItem> mCategories;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // イベントアラート種類選択アクティビティレイアウト
        setContentView(R.layout.activity_event_type_select);
        // タブの設定
        addTabBar();

        setToolbarTitleTextColor();
        // ツールバーの設定
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(this.getStr("header_event_item_category_select"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // 戻るボタンを表示
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // This first load is replaced in onResume, which runs after onCreateCalled and builds the
        // adapter from a new getList call.
        mCategories = ModuleSettingManager.getList("garbage_category_master");

        mListView = findViewById(R.id.event_type_select_listview);
        mListView.setBackgroundColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mListView.setDivider(new ColorDrawable(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        // The divider is one pixel high.
        mListView.setDividerHeight(1);

        mListView.setOnItemClickListener((parent, view, pos, id) -> {
            LogUtil.d("mListView.setOnItemClickListener " + pos);
            // A null list or a null entry ends the tap without any change.
            if (null == mCategories) {
                return;
            }
            ModuleSettingListItem data = mCategories.get(pos);
            if (null == data) {
                return;
            }

            CheckedTextView checkedTextView =
                    view.findViewById(R.id.event_type_select_checkedtextview);

            // The request is the opposite of the current mark, but the mark is then set from what
            // updateAlertEventIds returns. The row therefore shows the reported registration
            // state, not the requested one. The key is the row text, which the adapter sets from
            // the item's name.
            boolean isAlertEnabled = !checkedTextView.isChecked();
            boolean isRegistered =
                    AlertConditionUtil.updateAlertEventIds(((String) checkedTextView.getText()),
                            isAlertEnabled);
            checkedTextView.setChecked(isRegistered);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(),
                SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // リストの生成
        mCategories = ModuleSettingManager.getList("garbage_category_master");
        EventTypeSelectListAdapter eventTypeSelectListAdapter =
                new EventTypeSelectListAdapter(this, mCategories);
        mListView.setAdapter(eventTypeSelectListAdapter);
    }

}
