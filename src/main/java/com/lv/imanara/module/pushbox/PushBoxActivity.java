/*
 * Hosts the push box list screen. onCreateCalled sets the layout, tab bar and toolbar title, and
 * onStart reports the screen view. The fragment calls onPushHistorySelected when a row is tapped;
 * it sends analytics, starts an OpenPushMessageSender bound to this activity's lifecycle, then
 * passes the entry's trans string to Logic. The sender is kept in a field so onDestroy can detach
 * it from the lifecycle.
 */
package com.lv.imanara.module.pushbox;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.TapPushlistDetailEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.OpenPushMessageSender;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.lv.imanara.core.model.actor.User;

public class PushBoxActivity extends MAActivity implements PushBoxFragment.PushBoxFragmentInteractionListener {

    private static final String SCREEN_NAME = "プッシュBOX一覧";

    private OpenPushMessageSender openPushMessageSender;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_box);

        setToolbarTitleTextColor();

        // タブバーの追加
        addTabBar();

        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(getStr("header_pushbox"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onPushHistorySelected(PushHistory pushHistory) {
        String trans = pushHistory.trans;
        // The event label joins the push id and trans with an underscore.
        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_PUSHBOX_LIST_ITEM", pushHistory.pushId + "_" + trans);

        TapPushlistDetailEventSender eventSender = new TapPushlistDetailEventSender();
        // The content id is the text after trans's last colon, or null when there is none; see
        // convertTransToContentID.
        eventSender.sendEvent(trans, convertTransToContentID(trans));

        openPushMessageSender = new OpenPushMessageSender(this, pushHistory.pushId, pushHistory.pushIdType,
                OpenPushMessageSender.OPEN_TYPE_PUSH_BOX,
                MemberAttributeManager.getValue("attribute_manage_code"),
                User.getInstance().getCurrentLocation(), getWindowId(), getUserAgent());

        // Each tap replaces the field, so onDestroy removes only the sender from the most recent
        // tap.
        getLifecycle().addObserver(openPushMessageSender);
        openPushMessageSender.start();

        // プッシュメッセージで呼ばれたcommandのアクション
        Logic logic = new Logic(this);
        logic.gcmCommandTranslate(trans, true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openPushMessageSender != null) {
            getLifecycle().removeObserver(openPushMessageSender);
        }
    }

    /**
     * Splitting drops trailing empty parts: "a:b:c" gives "c", "abc" gives null, and "a:" splits
     * to ["a"] and also gives null.
     */
    private String convertTransToContentID(String trans) {
        String[] parts = trans.split(":");
        if (parts.length > 1) {
            return parts[parts.length -1];
        } else {
            return null;
        }
    }
}
