/*
 * Reports the "tap contents list" event with no properties, through sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：コンテンツ一覧をタップする
class TapContentsListEventSender : AmplitudeAnalyticsEventSenderImplCore("tap contents list") {

    fun sendEvent() {
        sendEventProperty()
    }

}
