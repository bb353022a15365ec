/*
 * Reports the "tap favorite store list" event with no properties, through the inherited
 * sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

// イベント：お気に入り店舗のタブをクリックする
class TapFavoriteStoreListEventSender : AmplitudeAnalyticsEventSenderImplCore("tap favorite store list") {

    fun sendEvent() {
        sendEventProperty()
    }

}
