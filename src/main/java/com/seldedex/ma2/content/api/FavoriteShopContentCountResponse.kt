/*
 * Moshi-mapped response holding one count alongside the common date and pid fields.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class FavoriteShopContentCountResponse(
    @Json(name = "date")
    override val date: String,

    @Json(name = "pid")
    override val pId: String,

    @Json(name = "count")
    val count: Int
) : ContentApiCommonNormalResponse
