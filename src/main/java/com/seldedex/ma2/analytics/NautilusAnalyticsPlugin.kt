package com.seldedex.ma2.analytics

/** An analytics service that [NautilusAnalytics] hands events and user properties to. */
interface NautilusAnalyticsPlugin {
    fun sendEvent(eventName: String, eventProperties: Map<String, Any>)
    fun sendUserProperties(userProperties: Map<String, Any>)
}
