/*
 * Reports the "show stamprally" event. The content name and ID are set as event properties, and
 * then sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：スタンプラリー画面
class ShowStamprallyEventSender : AmplitudeAnalyticsEventSenderImplCore("show stamprally") {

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
