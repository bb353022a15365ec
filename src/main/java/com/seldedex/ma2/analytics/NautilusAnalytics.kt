/*
 * Keeps a process-wide plugin list, a map of pending user properties, one session id and the name
 * of the last event sent. sendEvent adds previous-event, coordinates, session and time properties
 * to the event and copies its properties into a map. That map goes to each plugin and then to
 * NautilusApp.sendNautilusEvent, after which the event's name becomes the previous event. User
 * properties build up through setUserProperty and go out together on sendUserProperty.
 */
package com.seldedex.ma2.analytics

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.tools.logging.Plank
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends analytics events to every added plugin and to the SDK's event-sending modules. Each event
 * gets the common properties: previous event, location, session, time and channel.
 */
object NautilusAnalytics {

    private val plugins = CopyOnWriteArrayList<NautilusAnalyticsPlugin>()
    private val userProperties = ConcurrentHashMap<String, Any>()
    /**
     * Made once per process, so every event until the process restarts shares it.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    /**
     * Null before the first event, so the first event is built with a null previous event.
     */
    private var previousEventName: String? = null

    @JvmStatic
    fun addPlugin(plugin: NautilusAnalyticsPlugin) {
        // A plugin that equals one already added is skipped, so registering it again does not
        // double the sends.
        if (!plugins.contains(plugin)) plugins.add(plugin)
    }

    @JvmStatic
    fun sendEvent(event: NautilusAnalyticsEvent) {
        val location = NautilusApp.latestLocation
        event.buildEventProperties(
            previousEvent = previousEventName?.let { PreviousEvent(it) },
            latitude = location?.latitude.toLocationString()?.let { Latitude(it) },
            longitude = location?.longitude.toLocationString()?.let { Longitude(it) },
            sessionId = SessionId(sessionId),
            eventDateTime = EventDateTime()
        )
        val properties = event.eventProperties.toMap()
        plugins.forEach {
            // A failing plugin is logged and skipped, so the remaining plugins and
            // sendNautilusEvent still get the event.
            try {
                it.sendEvent(event.eventName, properties)
            } catch (e: Exception) {
                Plank.de("analytics plugin failed:$e")
            }
        }
        NautilusApp.sendNautilusEvent(event.eventName, properties)
        // Set only after sending, so the next event reports this one as its previous event.
        previousEventName = event.eventName
    }

    /** Keeps a user property until [sendUserProperty] sends the kept ones. */
    @JvmStatic
    fun setUserProperty(key: String, value: Any) {
        userProperties[key] = value
    }

    @JvmStatic
    fun sendUserProperty() {
        // Sends a snapshot and does not clear the kept properties, so each call sends all of them
        // again.
        val properties = userProperties.toMap()
        plugins.forEach { it.sendUserProperties(properties) }
    }
}
