/*
 * Calls the inherited sendEventProperty without setting any properties first.
 */
package com.lv.imanara.analytics.amplitude

class TapSurveySkipEventSender : AmplitudeAnalyticsEventSenderImplCore("tap survey skip") {

    fun sendEvent() {
        sendEventProperty()
    }
}
