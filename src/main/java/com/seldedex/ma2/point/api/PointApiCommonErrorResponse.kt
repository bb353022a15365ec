/*
 * Error body decoded by Moshi from snake_case JSON keys; only pid may be absent or null, the other
 * three are required.
 */
package com.seldedex.ma2.point.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

data class PointApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val pId: String?
) : MaBaasApiErrorResponse
