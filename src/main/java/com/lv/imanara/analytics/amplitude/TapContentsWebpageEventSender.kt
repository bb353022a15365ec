/*
 * Reports the "tap contents webpage" event. It builds a five-key JSONObject from the content name,
 * category and ID plus the next page's type and URL, and sets it as the event properties before
 * calling sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：webページで遷移する
class TapContentsWebpageEventSender : AmplitudeAnalyticsEventSenderImplCore("tap contents webpage") {

    fun sendEvent(contentName: String?, contentCategory: String?, contentID: String?, nextPageType: String?, nextPageURL: String?) {
        JSONObject(hashMapOf(
            "Content Name" to contentName,
            "Content Category" to contentCategory,
            "Content ID" to contentID,
            "Next Page Type" to nextPageType,
            "Next Page URL" to nextPageURL
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
