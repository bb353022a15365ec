/*
 * Reports the "show introduction" event with no properties, through sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：オープニング画面
class ShowIntroductionEventSender : AmplitudeAnalyticsEventSenderImplCore("show introduction") {

    fun sendEvent() {
        sendEventProperty()
    }

}
