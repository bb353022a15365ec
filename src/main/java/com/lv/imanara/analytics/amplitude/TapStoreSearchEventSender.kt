/*
 * Puts the selected search tag list and the typed search word into a JSON object, sets it as the
 * event properties, then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class TapStoreSearchEventSender: AmplitudeAnalyticsEventSenderImplCore("tap store search") {
    fun sendEvent(
        searchTagName: List<String>?,
        searchWord: String?
    ) {
        val eventMap = hashMapOf(
            "Search Tag Name" to searchTagName,
            "Search word" to searchWord
        )

        setAmplitudeEventProperties(JSONObject(eventMap))
        sendEventProperty()
    }
}
