/*
 * Reports the "done coupon use" event with no aggregation supplier: sendEvent packs the coupon
 * title, category and ID into a JSONObject, passes it to setAmplitudeEventProperties, and only
 * then calls sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class DoneCouponUseEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done coupon use",
    aggregationSupplier = null
) {

    /**
     * クーポンの使用完了イベント
     *
     * @param contentName クーポンタイトル文字列
     * @param contentCategory クーポンカテゴリテキスト値
     * @param contentID クーポンID数字文字列
     */
    fun sendEvent(
        contentName: String?,
        contentCategory: String?,
        contentID: String?
    ) {
        // Null arguments are put in the map as null values, not rejected.
        setAmplitudeEventProperties(
            JSONObject(
                hashMapOf<String, Any?>(
                    "Content Name" to contentName,
                    "Content Category" to contentCategory,
                    "Content ID" to contentID
                )
            )
        )
        sendEventProperty()
    }
}
