/*
 * Holds an error reply from the lottery API, with Moshi mapping its JSON keys onto the shared
 * error response type.
 */
package com.seldedex.ma2.lottery.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * Only pId is nullable; the other three fields implement the shared error interface.
 */
data class LotteryApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
