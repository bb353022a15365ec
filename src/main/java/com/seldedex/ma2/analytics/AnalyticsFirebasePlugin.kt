/*
 * Turns each event's properties into a Bundle and logs it under a rewritten name. It sets user
 * properties one at a time, cutting names and values to fixed lengths.
 */
package com.seldedex.ma2.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.seldedex.ma2.core.NautilusApp

/**
 * Sends the events to Firebase Analytics. Firebase names allow letters, digits and '_' only, so
 * the names are rewritten (e.g. "show top page" -> "show_top_page").
 */
class AnalyticsFirebasePlugin(val pluginName: String) : NautilusAnalyticsPlugin {

    /**
     * Fetched on first use, so NautilusApp.application must be set by then or the !! throws.
     */
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(NautilusApp.application!!) }

    override fun sendEvent(eventName: String, eventProperties: Map<String, Any>) {
        val bundle = Bundle()
        eventProperties.forEach { (key, value) ->
            val name = firebaseName(key)
            // An Int is widened to Long. Any value other than Int, Long or Double is sent as its
            // string cut to 100 characters; for example, Boolean true becomes "true".
            when (value) {
                is Int -> bundle.putLong(name, value.toLong())
                is Long -> bundle.putLong(name, value)
                is Double -> bundle.putDouble(name, value)
                else -> bundle.putString(name, value.toString().take(100))
            }
        }
        analytics.logEvent(firebaseName(eventName), bundle)
    }

    override fun sendUserProperties(userProperties: Map<String, Any>) {
        // User-property names are cut further to 24 characters and values to 36 characters.
        userProperties.forEach { (key, value) ->
            analytics.setUserProperty(firebaseName(key).take(24), value.toString().take(36))
        }
    }

    /**
     * Trims the name, replaces each disallowed character with '_', and keeps at most 40
     * characters: " Shop ID" becomes "Shop ID" and then "Shop_ID". Letter case is kept.
     */
    private fun firebaseName(name: String) = name.trim().replace(Regex("[^A-Za-z0-9_]"), "_").take(40)
}
