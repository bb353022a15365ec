/*
 * Moshi-parsed reply that carries the common date and device_id fields.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * A missing or null device_id parses as null, but date must be present.
 */
data class RegisterPushTargetKeyResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "device_id") override val deviceId: String?
) : PushServiceApiCommonNormalResponse
