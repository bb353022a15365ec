/*
 * Wraps the content name and ID in a JSON object, stores it through setAmplitudeEventProperties,
 * and afterwards calls sendEventProperty to send it.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class TapStampcardCouponExchangeEventSender : AmplitudeAnalyticsEventSenderImplCore("tap stampcard coupon exchange") {
    fun sendEvent(
        contentName: String?,
        contentID: String?
    ) {
        val eventMap = hashMapOf(
            "Content Name" to contentName,
            "Content ID" to contentID
        )
        setAmplitudeEventProperties(JSONObject(eventMap))
        sendEventProperty()
    }
}
