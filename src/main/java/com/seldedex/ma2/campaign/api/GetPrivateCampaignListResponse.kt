/*
 * Moshi maps this response body for a list of campaigns. Since items is nullable, callers must
 * handle a body that has no item list.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

internal data class GetPrivateCampaignListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "items") val items: List<CampaignInfo>?
)
