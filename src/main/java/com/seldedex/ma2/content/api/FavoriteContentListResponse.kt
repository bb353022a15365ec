/*
 * Moshi-mapped response carrying a date, a pid and an optional list of favorite content ids.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class FavoriteContentListResponse(
    @Json(name = "date")
    override val date: String,

    @Json(name = "pid")
    override val pId: String,

    @Json(name = "content_id_list")
    val contentIdList: List<FavoriteContentId>?

): ContentApiCommonNormalResponse
