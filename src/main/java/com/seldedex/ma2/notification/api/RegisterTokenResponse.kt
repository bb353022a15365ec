/*
 * Moshi-parsed reply that carries the common date and device_id fields.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * device_id may be absent or null, while date is required.
 */
data class RegisterTokenResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "device_id") override val deviceId: String?
) : PushServiceApiCommonNormalResponse
