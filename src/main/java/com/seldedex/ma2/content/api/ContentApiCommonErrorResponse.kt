/*
 * Holds a parsed content API error reply and exposes date, error_msg and error_code through
 * MaBaasApiErrorResponse. The nullable pid sits outside that interface.
 */
package com.seldedex.ma2.content.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

internal data class ContentApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val pId: String?
) : MaBaasApiErrorResponse
