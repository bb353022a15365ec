/*
 * Reports the "tap favorite store add" event. The store name and ID are set as event properties,
 * and then sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：お気に入り店舗を追加する
class TapFavoriteStoreAddEventSender : AmplitudeAnalyticsEventSenderImplCore("tap favorite store add") {

    fun sendEvent(storeName: String?, storeID: String?) {
        JSONObject(hashMapOf(
            "Store Name" to storeName,
            "Store ID" to storeID
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
