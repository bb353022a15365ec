/*
 * Handles Firebase Cloud Messaging callbacks. A message with a non-empty data payload is passed to
 * NotificationHelper to be shown, and each new token schedules a worker that registers the token
 * with the server.
 */
package com.dortalor;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lv.imanara.core.base.manager.WorkerManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.module.data.PendingIntentId;

import java.util.Map;

public class MAFCMListenerService extends FirebaseMessagingService {

    private static final String TAG = MAFCMListenerService.class.getSimpleName();

    public final static int NOTIFICATION_ID = 11111;
    private final static int PENDING_INTENT_ID = PendingIntentId.FCM.id();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtil.d(TAG, "onMessageReceived:メッセージが到着しました");

        Map<String, String> data = remoteMessage.getData();

        // A message whose data map is empty is only logged and shows nothing.
        if (data.size() > 0) {
            LogUtil.d(TAG, "remoteMessage:data=" + data);
            NotificationHelper.showNotification(getApplicationContext(), data, PENDING_INTENT_ID, NOTIFICATION_ID);
        }
    }

    /**
     * Called FCM Token is updated
     *
     * @param token updated token.
     */
    @Override
    public void onNewToken(String token) {

        LogUtil.d(TAG, "onNewToken");
        // The token argument is not forwarded; the worker fetches the current token itself, so
        // only this context is needed.
        WorkerManager.enqueueMAFCMRegistrationWorker(this);
    }

}
