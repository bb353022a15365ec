/*
 * Reports the "tap coupon web" event. Besides the coupon's name, category and ID, it records the
 * next page's type and URL, and sets all five as event properties before sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：Web利用可能なクーポンをクリックする
class TapCouponWebEventSender : AmplitudeAnalyticsEventSenderImplCore("tap coupon web") {

    fun sendEvent(contentName: String?, contentCategory: String?, contentID: String?, nextPageType: String?, nextPageURL: String?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content Category" to contentCategory,
            "Content ID" to contentID,
            "Next Page Type" to nextPageType,
            "Next Page URL" to nextPageURL
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
