/*
 * Triggers the inherited sendEventProperty without setting any event properties first.
 */
package com.lv.imanara.analytics.amplitude

/**
 * Tap Introduction End
 */
class TapIntroductionEndEventSender : AmplitudeAnalyticsEventSenderImplCore("tap introduction end") {

    fun sendEvent() {
        sendEventProperty()
    }

}
