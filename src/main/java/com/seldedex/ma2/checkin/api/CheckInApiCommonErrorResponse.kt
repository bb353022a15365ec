package com.seldedex.ma2.checkin.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * チェックインAPI共通のエラーレスポンス.
 */
internal data class CheckInApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val pId: String?
) : MaBaasApiErrorResponse
