/*
 * Reports the "show coupon list tab" event. The content category is set as its only property
 * before the send step runs.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：利用可能なクーポン一覧ページを表示する
class ShowCouponListTabEventSender : AmplitudeAnalyticsEventSenderImplCore("show coupon list tab") {

    fun sendEvent(contentCategory: String?) {
        JSONObject(hashMapOf(
            "Content Category" to contentCategory
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
