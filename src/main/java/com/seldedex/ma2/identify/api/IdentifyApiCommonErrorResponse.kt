/*
 * Moshi model of an error reply that fills in the date, error_msg and error_code fields of
 * MaBaasApiErrorResponse and adds a pId that may be null.
 */
package com.seldedex.ma2.identify.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

internal data class IdentifyApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val  pId: String?
) : MaBaasApiErrorResponse
