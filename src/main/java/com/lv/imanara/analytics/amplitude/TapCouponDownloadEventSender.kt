/*
 * Reports the "tap coupon download" event. The coupon's name, category and ID are set as event
 * properties, and then sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：クーポンをダウンロードする
class TapCouponDownloadEventSender : AmplitudeAnalyticsEventSenderImplCore("tap coupon download") {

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
