/*
 * Prefixes each answer key with "Question & Answer.", so "Q1" becomes "Question & Answer.Q1", then
 * sets the result as properties and sends.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

class TapSurveyAnswerEventSender : AmplitudeAnalyticsEventSenderImplCore("tap survey answer") {

    fun sendEvent(questionAndAnswer: HashMap<String, String>) {
        val eventMap = questionAndAnswer.mapKeys { "Question & Answer.${it.key}" }

        setAmplitudeEventProperties(JSONObject(eventMap))
        sendEventProperty()
    }
}
