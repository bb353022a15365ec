/*
 * Sends through the inherited sendEventProperty, with no properties set beforehand.
 */
package com.lv.imanara.analytics.amplitude

class TapStoreMapEventSender : AmplitudeAnalyticsEventSenderImplCore("tap store map") {

    fun sendEvent() {
        sendEventProperty()
    }
}
