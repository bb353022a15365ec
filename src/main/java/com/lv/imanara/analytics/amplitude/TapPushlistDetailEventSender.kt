/*
 * Packs the content name and ID into a JSON object, passes it to setAmplitudeEventProperties, and
 * only then calls sendEventProperty, so the send sees these properties.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

/**
 * Tap Pushlist Detail
 */
class TapPushlistDetailEventSender : AmplitudeAnalyticsEventSenderImplCore("tap pushlist detail") {

    fun sendEvent(contentName: String?,
                  contentID: String?) {
        val eventMap = hashMapOf(
            "Content Name" to contentName,
            "Content ID" to contentID
        )

        setAmplitudeEventProperties(JSONObject(eventMap))

        sendEventProperty()
    }
}
