/*
 * Reports the "tap coupon detail" event. The content name, category and ID are stored as given,
 * and the coupon delivery type is stored as its text, or null when absent. The properties are set
 * before the send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：クーポン一覧ページから商品詳細ページへ遷移する
class TapCouponDetailEventSender : AmplitudeAnalyticsEventSenderImplCore("tap coupon detail") {

    fun sendEvent(contentName: String?, contentCategory: String?, contentID: String?, delivery: CouponDeliveryType?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content Category" to contentCategory,
            "Content ID" to contentID,
            "Delivery" to delivery?.text
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
