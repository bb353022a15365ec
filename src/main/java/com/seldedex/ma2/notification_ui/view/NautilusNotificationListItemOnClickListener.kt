package com.seldedex.ma2.notification_ui.view

/**
 * 通知一覧の項目タップのリスナ
 */
interface NautilusNotificationListItemOnClickListener {
    /**
     * @return true: アプリ側で処理した, false: SDK側の既定の処理を行う
     */
    fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean
}
