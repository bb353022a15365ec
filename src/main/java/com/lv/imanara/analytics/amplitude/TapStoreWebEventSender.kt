/*
 * Puts the store ID, store name, next page type and next page URL into one JSON object, sets it as
 * the event properties, and then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class TapStoreWebEventSender : AmplitudeAnalyticsEventSenderImplCore("tap store web") {
    fun sendEvent(
        storeID: String?,
        storeName: String?,
        nextPageType: String?,
        nextPageURL: String?
    ) {
        val eventMap = hashMapOf(
            "Store ID" to storeID,
            "Store Name" to storeName,
            "Next Page Type" to nextPageType,
            "Next Page URL" to nextPageURL
        )

        setAmplitudeEventProperties(JSONObject(eventMap))
        sendEventProperty()
    }
}
