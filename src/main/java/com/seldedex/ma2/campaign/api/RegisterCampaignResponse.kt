/*
 * Moshi maps this reply to a campaign registration. It carries only the date and pid strings, and
 * neither may be null.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

internal data class RegisterCampaignResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String
)
