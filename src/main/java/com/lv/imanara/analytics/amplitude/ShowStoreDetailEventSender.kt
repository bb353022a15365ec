/*
 * Reports the "show store detail" event. The store ID and name are placed in a JSONObject and set
 * as event properties before sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：出店情報画面
class ShowStoreDetailEventSender : AmplitudeAnalyticsEventSenderImplCore("show store detail") {

    fun sendEvent(storeID: String?, storeName: String?) {
        JSONObject(hashMapOf(
            "Store ID" to storeID,
            "Store Name" to storeName
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
