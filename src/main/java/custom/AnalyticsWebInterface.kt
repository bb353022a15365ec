/*
 * Exposes event logging and user-property setting to JavaScript in a WebView, and turns each call
 * into a NautilusAnalytics event or property.
 */
package custom

import android.content.Context
import android.webkit.JavascriptInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONException
import org.json.JSONObject

/**
 * Lets the web pages send analytics events (window.AnalyticsWebInterface.logEvent(name, json)),
 * which go out through NautilusAnalytics like the app's own events.
 */
class AnalyticsWebInterface(@Suppress("UNUSED_PARAMETER") context: Context) {

    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String?) {
        val properties = mutableMapOf<String, Any>()
        try {
            // Null or blank params give an event with no properties. Unparseable JSON is logged at
            // debug level, and the event is still sent without properties. Values that are JSON
            // null are skipped, because the map holds non-null values only.
            jsonParams?.takeIf { it.isNotBlank() }?.let { JSONObject(it) }?.let { json ->
                json.keys().forEach { key -> json.opt(key)?.takeIf { it != JSONObject.NULL }?.let { properties[key] = it } }
            }
        } catch (e: JSONException) {
            Plank.d("[AnalyticsWebInterface] invalid params: $jsonParams")
        }
        NautilusAnalytics.sendEvent(object : NautilusAnalyticsEvent() {
            override val eventName: String = name
            init {
                _eventProperties.putAll(properties)
            }
        })
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        // A null value sets nothing.
        value?.let { NautilusAnalytics.setUserProperty(name, it) }
    }
}
