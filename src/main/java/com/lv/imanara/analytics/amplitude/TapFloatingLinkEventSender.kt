/*
 * Reports the "tap floating link" event. The floating content's ID and the URL the link leads to
 * are set as event properties, and then sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：フロアティングコンテンツのリンクを押す時
class TapFloatingLinkEventSender : AmplitudeAnalyticsEventSenderImplCore("tap floating link") {

    fun sendEvent(contentID: String?, nextPageURL: String?) {
        JSONObject(hashMapOf(
            "Content ID" to contentID,
            "Next Page URL" to nextPageURL
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
