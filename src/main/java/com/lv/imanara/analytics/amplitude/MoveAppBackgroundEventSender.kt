/*
 * Reports the "move app background" event with no properties, through the inherited
 * sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：バックグラウンドの時
class MoveAppBackgroundEventSender : AmplitudeAnalyticsEventSenderImplCore("move app background") {

    fun sendEvent() {
        sendEventProperty()
    }

}
