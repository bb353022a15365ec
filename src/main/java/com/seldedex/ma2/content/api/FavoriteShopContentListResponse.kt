/*
 * Moshi-mapped list response that adds a nullable list of content items to the shared date and pid
 * fields.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class FavoriteShopContentListResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,

    @Json(name = "items") val items: List<ContentApiCommonContentNormalResponse>?
) : ContentApiCommonNormalResponse
