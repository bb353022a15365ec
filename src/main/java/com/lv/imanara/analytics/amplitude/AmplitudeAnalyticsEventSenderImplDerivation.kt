/*
 * Open Amplitude sender base whose subclasses pass the event name.
 */
package com.lv.imanara.analytics.amplitude

abstract class AmplitudeAnalyticsEventSenderImplDerivation(override val eventName: String) :
    AmplitudeAnalyticsEventSender()
