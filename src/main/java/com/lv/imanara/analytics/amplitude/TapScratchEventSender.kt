/*
 * Sends through the inherited sendEventProperty without attaching any properties first.
 */
package com.lv.imanara.analytics.amplitude

class TapScratchEventSender : AmplitudeAnalyticsEventSenderImplCore("tap scratch") {
    fun sendEvent() {
        sendEventProperty()
    }
}
