/*
 * Reports the "done stampcard coupon exchange" event: sendEvent wraps the content name and ID in a
 * JSONObject, sets them as event properties, then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

/**
 * スタンプカードクーポンの交換完了
 *
 */
class DoneStampcardCouponExchangeEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done stampcard coupon exchange",
    aggregationSupplier = null
) {

    /**
     * 送信
     *
     * @param contentName コンテンツ名の文字列
     * @param contentID コンテンツIDの数字文字列
     */
    fun sendEvent(
        contentName: String?,
        contentID: String?
    ) {
        // Both values may be null and go into the map unchanged.
        setAmplitudeEventProperties(
            JSONObject(
                hashMapOf<String, Any?>(
                    "Content Name" to contentName,
                    "Content ID" to contentID
                )
            )
        )
        sendEventProperty()
    }
}
