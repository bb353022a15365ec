package com.seldedex.ma2.view.in_app_browser

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * Lets web pages in the in-app browser send analytics events:
 * window.<name>.sendEvent("event name", "{\"key\": \"value\"}").
 */
class NautilusAnalyticsJavaScriptInterface(private val context: Context, val name: String) {

    @JavascriptInterface
    fun sendEvent(eventName: String, propertiesJson: String?) {
        val properties = propertiesJson?.takeIf { it.isNotBlank() }?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                // The event is still sent, without properties.
                null
            }
        }
        NautilusAnalytics.sendEvent(object : NautilusAnalyticsEvent() {
            override val eventName: String = eventName

            init {
                properties?.keys()?.forEach { _eventProperties[it] = properties.get(it) }
            }
        })
    }
}
