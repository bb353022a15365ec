/*
 * Reports the "move app foreground" event. It puts the notification flag, the scheme, the content
 * ID and the next-page URL into a JSONObject and sets them as event properties before calling
 * sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：フォアグランドの時
class MoveAppForegroundEventSender : AmplitudeAnalyticsEventSenderImplCore("move app foreground") {

    fun sendEvent(bootFromNotification: Boolean, customURLScheme: String?, contentID: String?, nextPageURL: String?) {
        JSONObject(hashMapOf(
            "Boot From Notification" to bootFromNotification,
            "Custom URL Scheme" to customURLScheme,
            "Content ID" to contentID,
            "Next Page URL" to nextPageURL
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
