/*
 * Reports the "tap contents detail" event. The content name, ID and category are stored as given,
 * but the delivery type is reduced to its text, which is null when no delivery type is passed. The
 * properties are set before sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：コンテンツ詳細をタップする
class TapContentsDetailEventSender : AmplitudeAnalyticsEventSenderImplCore("tap contents detail") {

    fun sendEvent(contentName: String?, contentID: String?, contentCategory: String?, delivery: BenefitDeliveryType?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content ID" to contentID,
            "Content Category" to contentCategory,
            "Delivery" to delivery?.text
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
