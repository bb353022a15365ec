/*
 * Calls the inherited sendEventProperty directly, with no properties set beforehand.
 */
package com.lv.imanara.analytics.amplitude

/**
 * Tap Pushlist
 */
class TapPushlistEventSender : AmplitudeAnalyticsEventSenderImplCore("tap pushlist") {

    fun sendEvent() {
        sendEventProperty()
    }

}
