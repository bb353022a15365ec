/*
 * Reports the "done stamprally coupon exchange" event: sendEvent wraps the stamp rally content
 * name and ID in a JSONObject, sets them as event properties, then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

/**
 * スタンプラリークーポンの交換完了
 *
 */
class DoneStamprallyCouponExchangeEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done stamprally coupon exchange",
    aggregationSupplier = null
) {

    /**
     * 送信
     *
     * @param contentName スタンプラリーコンテンツ名の文字列（データがない可能性があるの注意）
     * @param contentID コンテンツIDの数字文字列 （データがない可能性があるの注意）
     */
    fun sendEvent(
        contentName: String?,
        contentID: String?
    ) {
        // Either value may be missing, as the parameter notes say, so nulls go into the map
        // unchanged.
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
