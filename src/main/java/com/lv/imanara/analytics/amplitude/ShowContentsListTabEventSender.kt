/*
 * Reports the "show contents list tab" event. The content category goes into a one-key JSONObject,
 * which is set as the event properties before sendEventProperty is called.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：スタンプラリー/スタンプカード、クーポンいずれかのタブが選択された状態でコンテンツ一覧リストが表示される時
class ShowContentsListTabEventSender : AmplitudeAnalyticsEventSenderImplCore("show contents list tab") {

    fun sendEvent(contentCategory: String?) {
        JSONObject(hashMapOf(
            "Content Category" to contentCategory
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
