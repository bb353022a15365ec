/*
 * Reports the "done favorite store add" event: sendEvent puts the store name and ID into a
 * JSONObject, stores it through setAmplitudeEventProperties, then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

internal class DoneFavoriteStoreAddEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done favorite store add",
    aggregationSupplier = null
) {
    /**
     * お気に入り店舗の登録完了イベント
     *
     * @param storeName 店舗タイトル文字列
     * @param storeID 店舗ID数字文字列
     */
    fun sendEvent(
        storeName: String?,
        storeID: String?
    ) {
        // The keys are fixed labels, and null arguments are passed through unchanged.
        setAmplitudeEventProperties(
            JSONObject(
                hashMapOf<String, Any?>(
                    "Store Name" to storeName,
                    "Store ID" to storeID
                )
            )
        )
        sendEventProperty()
    }
}
