/*
 * Reports the "tap floating close" event. The floating content's ID is set as its only property
 * before sendEventProperty runs.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：フロアティングコンテンツの閉じるボタンを押す時
class TapFloatingCloseEventSender : AmplitudeAnalyticsEventSenderImplCore("tap floating close") {

    fun sendEvent(contentID: String?) {
        JSONObject(hashMapOf(
            "Content ID" to contentID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
