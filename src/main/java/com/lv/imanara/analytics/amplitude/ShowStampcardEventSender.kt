/*
 * Reports the "show stampcard" event. The content name and ID are placed in a JSONObject and set
 * as event properties before sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：スタンプカードを見る
class ShowStampcardEventSender : AmplitudeAnalyticsEventSenderImplCore("show stampcard") {

    fun sendEvent(contentName: String?, contentID: String?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content ID" to contentID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
