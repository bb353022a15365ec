/*
 * Maps a push service error body from JSON, supplying the date, message and code required by
 * MaBaasApiErrorResponse; device_id may be absent.
 */
package com.seldedex.ma2.notification.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

internal data class PushServiceApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "stat") val status: String,
    @Json(name = "device_id") val deviceId: String?
) : MaBaasApiErrorResponse
