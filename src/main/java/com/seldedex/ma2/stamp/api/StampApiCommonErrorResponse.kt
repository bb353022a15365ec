/*
 * Maps a stamp API error body onto the MaBaasApiErrorResponse fields.
 */
package com.seldedex.ma2.stamp.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * pid is the only field that the response may leave null.
 */
internal data class StampApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val pId: String?
): MaBaasApiErrorResponse
