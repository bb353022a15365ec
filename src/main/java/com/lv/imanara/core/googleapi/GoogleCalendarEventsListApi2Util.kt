/*
 * A factory that hides the implementation class and returns a new client for the given context on
 * each call.
 */
package com.lv.imanara.core.googleapi

import android.content.Context

class GoogleCalendarEventsListApi2Util {
    companion object {
        @JvmStatic
        fun createClient(context: Context): GoogleCalendarEventsListApi2Client {
            return GoogleCalendarEventsListApi2ClientImpl(context)
        }
    }
}
