/*
 * Sealed Amplitude sender base with a fixed event name per subclass.
 */
package com.lv.imanara.analytics.amplitude

sealed class AmplitudeAnalyticsEventSenderImplCore(override val eventName: String, aggregationSupplier: Any? = null) : AmplitudeAnalyticsEventSender()
