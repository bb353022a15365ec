/*
 * Reports the "tap favorite store delete" event. The store name and ID are placed in a JSONObject
 * and set as event properties before the send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：お気に入り店舗から削除する
class TapFavoriteStoreDeleteEventSender : AmplitudeAnalyticsEventSenderImplCore("tap favorite store delete") {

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
