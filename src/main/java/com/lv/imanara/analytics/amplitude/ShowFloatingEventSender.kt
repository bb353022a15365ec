/*
 * Reports the "show floating" event. The content ID is set as its only property, and then
 * sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：フロアティングコンテンツが表示された時
class ShowFloatingEventSender : AmplitudeAnalyticsEventSenderImplCore("show floating") {

    fun sendEvent(contentID: String?) {
        JSONObject(hashMapOf(
            "Content ID" to contentID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
