/*
 * Reports the "tap coupon use" event. The content name, category and ID are placed in a JSONObject
 * and set as event properties before the send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：クーポンを使用する
class TapCouponUseEventSender : AmplitudeAnalyticsEventSenderImplCore("tap coupon use") {

    fun sendEvent(contentName: String?, contentCategory: String?, contentID: String?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content Category" to contentCategory,
            "Content ID" to contentID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
