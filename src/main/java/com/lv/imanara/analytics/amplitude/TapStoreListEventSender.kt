/*
 * Calls the inherited sendEventProperty directly, without setting any properties first.
 */
package com.lv.imanara.analytics.amplitude

class TapStoreListEventSender : AmplitudeAnalyticsEventSenderImplCore("tap store list") {

    fun sendEvent() {
        sendEventProperty()
    }

}
