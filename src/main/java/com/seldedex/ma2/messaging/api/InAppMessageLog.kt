package com.seldedex.ma2.messaging.api

import com.squareup.moshi.Json

/**
 * One entry of the app_msg_logs sent to the server: a display, close or button tap
 * ([logType] 1, 2, 3; [buttonId] only for a tap) of a message, at [logDatetime].
 */
internal data class InAppMessageLog(
    @Json(name = "message_id") val messageId: Int,
    @Json(name = "button_id") val buttonId: Int?,
    @Json(name = "log_type") val logType: Int,
    @Json(name = "log_datetime") val logDatetime: String
)
