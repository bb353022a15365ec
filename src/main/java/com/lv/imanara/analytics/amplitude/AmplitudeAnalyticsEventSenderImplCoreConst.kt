/*
 * Event names for the app moving between background and foreground.
 */
package com.lv.imanara.analytics.amplitude

class AmplitudeAnalyticsEventSenderImplCoreConst {
    companion object {
        const val EVENT_NAME_MOVE_APP_BACKGROUND = "move app background"
        const val EVENT_NAME_MOVE_APP_FOREGROUND = "move app foreground"
    }
}
