/*
 * Reports the "show stampcard list" event. Names and IDs arrive as whole lists and go into the
 * JSONObject unchanged, one list per key, before the send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：スタンプカード一覧ページを見る
class ShowStampcardListEventSender : AmplitudeAnalyticsEventSenderImplCore("show stampcard list") {

    fun sendEvent(contentName: List<String>?, contentID: List<String>?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content ID" to contentID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
