/*
 * Reports the "done store search" event: sendEvent puts the searched tag names, the search word
 * and the result store IDs and names into a JSONObject, sets it as event properties, then calls
 * sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class DoneStoreSearchEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done store search",
    aggregationSupplier = null
) {

    /**
     * 店舗検索の完了イベント
     *
     * @param searchTagName 検索したタグ名のリスト
     * @param searchWord 検索ワード
     * @param storeID 【店舗検索の】検索結果の【店舗の】IDリスト
     * @param storeName  【店舗検索の】検索結果の【店舗の】店舗名のリスト
     */
    fun sendEvent(
        searchTagName: List<String>?,
        searchWord: String?,
        storeID: List<String>?,
        storeName: List<String>?
    ) {
        // The list values are wrapped by JSONObject as JSON arrays, and "Search word" has a
        // lowercase w, unlike the other keys.
        setAmplitudeEventProperties(
            JSONObject(
                hashMapOf<String, Any?>(
                    "Search Tag Name" to searchTagName,
                    "Search word" to searchWord,
                    "Store ID" to storeID,
                    "Store Name" to storeName
                )
            )
        )
        sendEventProperty()
    }
}
