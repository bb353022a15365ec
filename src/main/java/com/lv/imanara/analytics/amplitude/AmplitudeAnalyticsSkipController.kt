/*
 * Shared list of event names whose next send is skipped.
 */
package com.lv.imanara.analytics.amplitude

object AmplitudeAnalyticsSkipController {
    internal var skipEventNameList: ArrayList<String> = arrayListOf()
}
