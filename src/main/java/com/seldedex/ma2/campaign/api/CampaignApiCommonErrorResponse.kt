/*
 * Moshi maps the error JSON's snake_case keys onto the MaBaasApiErrorResponse fields, and pid is
 * nullable, so a body without it still parses.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

data class CampaignApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
