/*
 * Maps the event-name strings from server-side resourceType values to entries; from returns the
 * entry whose name matches, or null when nothing matches, null included.
 */
package com.lv.imanara.core.base.logic

/**
 * サーバーサイドJSの resourceTypeプロパティで使用されるAnalyticsEvent
 */
enum class CommonResourceAnalyticsEvent(
    private val eventName: String
) {
    TAP_INTRODUCTION_CLOSE("skipIntroduction"),
    TAP_INTRODUCTION_END("doneIntroduction"),
    TAP_SURVEY_SKIP("skipSurvey");

    companion object {
        @JvmStatic
        fun from(param: String?): CommonResourceAnalyticsEvent? =
                values().firstOrNull { it.eventName == param }
    }
}
