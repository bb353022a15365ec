/*
 * Sends analytics events and user properties to Amplitude through one lazily made client; with a
 * blank key that client stays null and each send does nothing.
 */
package com.seldedex.ma2.analytics_amplitude_plugin

import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.seldedex.ma2.analytics.NautilusAnalyticsPlugin
import com.seldedex.ma2.core.NautilusApp
import org.json.JSONObject

/** Sends the events to Amplitude under [apiKey]. Nothing is sent while the key is blank. */
class NautilusAnalyticsAmplitudePlugin(private val apiKey: String) : NautilusAnalyticsPlugin {

    /**
     * Built on the first send of either kind, so Amplitude is initialized with the app's
     * application only once something is first logged.
     */
    private val client: AmplitudeClient? by lazy {
        if (apiKey.isBlank()) null else Amplitude.getInstance().initialize(NautilusApp.application, apiKey)
    }

    override fun sendEvent(eventName: String, eventProperties: Map<String, Any>) {
        client?.logEvent(eventName, JSONObject(eventProperties))
    }

    override fun sendUserProperties(userProperties: Map<String, Any>) {
        client?.setUserProperties(JSONObject(userProperties))
    }
}
