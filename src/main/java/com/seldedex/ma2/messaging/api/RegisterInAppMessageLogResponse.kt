/*
 * Models the success reply to a log upload, carrying only date and pid.
 */
package com.seldedex.ma2.messaging.api

import com.squareup.moshi.Json

internal data class RegisterInAppMessageLogResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String
) : MessagingApiCommonNormalResponse
