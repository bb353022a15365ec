/*
 * Error body decoded by Moshi from the JSON keys date, error_msg, error_code and optional pid.
 */
package com.seldedex.ma2.collection_card.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * Only pid is nullable and outside MaBaasApiErrorResponse; the other three fields override it.
 */
data class CollectionCardApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
