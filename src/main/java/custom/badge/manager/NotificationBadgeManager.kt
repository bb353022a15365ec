/*
 * Fetches the remote notifications and feeds their send dates to report, which compares them as
 * text with the stored last date and passes the resulting count to the listener.
 */
package custom.badge.manager

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification.NotificationApiError

/** The toolbar's notification badge: messages sent since the notification list was last opened. */
object NotificationBadgeManager : NewItemBadgeManager("Notification") {
    override fun fetch(dateTimeString: String?, listener: BadgeManagerListener) {
        NautilusNotification.getRemoteNotifications(object : NautilusNotification.RemoteMessageListListener {
            override fun onSuccess(result: List<NautilusRemoteMessage>) {
                report(result.map { it.sendDate }, dateTimeString, listener)
            }

            // Both failure callbacks pass null dates, so the listener gets a null count and the
            // badge state and latest date are left as they were.
            override fun onApiProcessFailure(notificationApiError: NotificationApiError) {
                report(null, dateTimeString, listener)
            }

            override fun onFailure(exception: Exception) {
                report(null, dateTimeString, listener)
            }
        })
    }
}
