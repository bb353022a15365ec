/*
 * Holds a push service success reply: its date and a device_id that may be null.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

data class RegisterDeviceResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "device_id") override val deviceId: String?
) : PushServiceApiCommonNormalResponse
