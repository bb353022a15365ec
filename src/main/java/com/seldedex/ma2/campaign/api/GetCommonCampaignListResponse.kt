/*
 * Moshi-mapped campaign list reply; items may be null, so callers must handle that.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

data class GetCommonCampaignListResponse(
        @Json(name = "date") val date: String,
        @Json(name = "pid") val pId: String,
        @Json(name = "items") val items: List<CampaignInfo>?
)
