/*
 * Reports the "start app" event. The first-launch flag goes in as a Boolean and the scheme string
 * as given, and both are set as event properties before the send.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

// イベント：アプリが起動したとき
class StartAppEventSender : AmplitudeAnalyticsEventSenderImplCore("start app") {

    fun sendEvent(firstTimeStartApp: Boolean, customURLScheme: String?) {
        JSONObject(hashMapOf(
            "First Time Start App" to firstTimeStartApp,
            "Custom URL Scheme" to customURLScheme
        )).let {
            setAmplitudeEventProperties(it)
        }
        sendEventProperty()
    }

}
