/*
 * Sends one Amplitude event with common properties added, unless its name is on the skip list.
 * sendEventProperty either consumes one matching skip entry, or takes the subclass's properties
 * and adds the previous event, location, event time and channel type. It then logs the event and
 * records its name as the previous event for the next send. The previous name and location live in
 * AmplitudeCommonEventPropertiesProvider and are shared by all senders.
 */
package com.lv.imanara.analytics.amplitude

import com.lv.imanara.analytics.AnalyticsSender
import org.json.JSONObject

abstract class AmplitudeAnalyticsEventSender : AnalyticsSender() {
    companion object {
        private const val EVENT_TIME_NAME = "Event Time"
        private const val PREVIOUS_EVENT_NAME = "Previous Event"
        private const val LOCATION_LAT_NAME = "Location Lat"
        private const val LOCATION_LNG_NAME = "Location Lng"
        private const val CHANNEL_TYPE_NAME = "Channel Type"
        private const val CHANNEL_TYPE_VALUE = "App"

        private const val SEGMENT_ID = "Segment ID"
        private const val SESSION_ID = "Session ID"
    }

    override fun sendEventProperty() {

        // Each skip removes only one matching entry, so a name listed twice skips two sends.
        val skipEventName =
            AmplitudeAnalyticsSkipController.skipEventNameList.find { eventName == it }
        if (skipEventName.isNullOrEmpty()) {
            // When the client is disabled, the event is dropped and the previous-event name stays
            // unchanged.
            val client = AmplitudeAnalytics.amplitudeClient ?: return

            // The subclass's own JSONObject is written into, so the added keys stay on it after
            // the send.
            val amplitudeProperties = amplitudeEventProperties ?: JSONObject()

            return amplitudeProperties
                .putPreviousEvent()
                .putLocation()
                .put(EVENT_TIME_NAME, AmplitudeCommonEventPropertiesProvider.getEventTime())
                .put(CHANNEL_TYPE_NAME, CHANNEL_TYPE_VALUE)
                .run {
                    client.logEvent(eventName, this)
                    // This is set only after logging, so the next event carries this name as its
                    // previous event.
                    AmplitudeCommonEventPropertiesProvider.previousEventName = eventName
                }
        } else {
            AmplitudeAnalyticsSkipController.skipEventNameList.remove(skipEventName)
            return
        }
    }

    private fun JSONObject.putPreviousEvent(): JSONObject {
        if (!AmplitudeCommonEventPropertiesProvider.previousEventName.isNullOrBlank()) {
            put(PREVIOUS_EVENT_NAME, AmplitudeCommonEventPropertiesProvider.previousEventName)
        }
        return this
    }

    private fun JSONObject.putLocation(): JSONObject {
        // Location is added only when both latitude and longitude are non-blank.
        if (!AmplitudeCommonEventPropertiesProvider.latitude.isNullOrBlank() && !AmplitudeCommonEventPropertiesProvider.longitude.isNullOrBlank()) {
            put(LOCATION_LAT_NAME, AmplitudeCommonEventPropertiesProvider.latitude)
            put(LOCATION_LNG_NAME, AmplitudeCommonEventPropertiesProvider.longitude)
        }
        return this
    }

    @JvmField
    protected var amplitudeEventProperties: JSONObject? = null

    protected fun setAmplitudeEventProperties(properties: JSONObject?) {
        amplitudeEventProperties = properties
    }
}
