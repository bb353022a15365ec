/*
 * Reports the "show stamprally list" event. The name and ID lists are each stored under a single
 * key of the JSONObject, which is set as the event properties before sending.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：スタンプラリー一覧ページを見る
class ShowStamprallyListEventSender : AmplitudeAnalyticsEventSenderImplCore("show stamprally list") {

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
