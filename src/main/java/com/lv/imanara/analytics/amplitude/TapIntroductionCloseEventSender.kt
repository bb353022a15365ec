/*
 * Reports the "tap introduction close" event. The churn page is stored under the key taken from
 * TapIntroductionClosePropertyType.CHURN_PAGE.amplitude and set as the event properties before the
 * send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：オープニング画面『スタートボタン』
class TapIntroductionCloseEventSender : AmplitudeAnalyticsEventSenderImplCore("tap introduction close") {

    fun sendEvent(churnPage: String?) {
        JSONObject(hashMapOf(
            TapIntroductionClosePropertyType.CHURN_PAGE.amplitude to churnPage
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
