/*
 * Models the error body from the messaging API, mapping its date, message, code and pid keys
 * through Moshi.
 */
package com.seldedex.ma2.messaging.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * Unlike the normal responses, pId is nullable here, so an error body may lack it.
 */
internal data class MessagingApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
