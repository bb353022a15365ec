/*
 * Reports the "tap coupon list" event with no properties, through sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：クーポンのタブをクリック
class TapCouponListEventSender : AmplitudeAnalyticsEventSenderImplCore("tap coupon list") {

    fun sendEvent() {
        sendEventProperty()
    }

}
