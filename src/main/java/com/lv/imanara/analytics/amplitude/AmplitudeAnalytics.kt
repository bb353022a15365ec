/*
 * Holds the on/off switch for one named Amplitude client and exposes Java-callable functions for a
 * list of event names to skip. The client is handed out only after initialization with a non-blank
 * key. Otherwise amplitudeClient is null and senders drop events. All skip functions edit the
 * shared list in AmplitudeAnalyticsSkipController.
 */
package com.lv.imanara.analytics.amplitude

import android.app.Application
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient

object AmplitudeAnalytics {
    private val amplitudeClientName: String get() = "com.dortalor.core.analytics"

    private var enableAmplitudeClient = false

    val isEnabled: Boolean @JvmStatic get() = enableAmplitudeClient

    /**
     * This is null until initialize runs with a non-blank key, and null again after a later call
     * with a blank key.
     */
    internal val amplitudeClient: AmplitudeClient? get() = if (enableAmplitudeClient) Amplitude.getInstance(amplitudeClientName) else null

    @JvmStatic
    @JvmName("initialize")
    fun Application.initializeAmplitudeAnalytics(apiKey: String) {
        // A blank key only disables the client. It does not touch the Amplitude instance.
        if (apiKey.isNotBlank()) {
            Amplitude.getInstance(amplitudeClientName).initialize(applicationContext, apiKey)
            enableAmplitudeClient = true
        } else {
            enableAmplitudeClient = false
        }
    }

    @JvmStatic
    fun skip(skipEventNameList: ArrayList<String>) {
        AmplitudeAnalyticsSkipController.skipEventNameList.addAll(skipEventNameList)
    }

    @JvmStatic
    fun skip(skipEventName: String) {
        AmplitudeAnalyticsSkipController.skipEventNameList.add(skipEventName)
    }

    @JvmStatic
    fun resetSkipEventList() {
        // This replaces the list with a new empty one rather than clearing the old one.
        AmplitudeAnalyticsSkipController.skipEventNameList = arrayListOf()
    }

    @JvmStatic
    fun removeSkipEvent(skipEventName: String) {
        AmplitudeAnalyticsSkipController.skipEventNameList.remove(skipEventName)
    }

    @JvmStatic
    fun hasSkipEvent(eventName: String? = null): Boolean {
        // If the name is null or blank, the result says whether any skip entry exists. Otherwise
        // it says whether that exact name is listed.
        return if (eventName.isNullOrBlank()) {
            AmplitudeAnalyticsSkipController.skipEventNameList.isNotEmpty()
        } else {
            AmplitudeAnalyticsSkipController.skipEventNameList.contains(eventName)
        }
    }

    @JvmStatic
    fun isEmptySkipEvent(eventName: String? = null): Boolean {
        return !hasSkipEvent(eventName)
    }
}
