/*
 * Moshi-mapped count reply holding a date string, a pid string and an integer count.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

data class GetFavoriteShopCampaignCountResponse(
        @Json(name = "date") val date: String,
        @Json(name = "pid") val pId: String,
        @Json(name = "count") val count: Int
)
