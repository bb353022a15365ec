/*
 * Reports the "show top page" event with no properties, through sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：アプリトップページ
class ShowTopPageEventSender : AmplitudeAnalyticsEventSenderImplCore("show top page") {

    fun sendEvent() {
        sendEventProperty()
    }

}
