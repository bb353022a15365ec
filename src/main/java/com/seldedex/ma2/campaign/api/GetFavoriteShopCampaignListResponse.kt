/*
 * Holds a decoded campaign list response: Moshi reads date, pid and items from the matching JSON
 * keys, and items is nullable.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

internal data class GetFavoriteShopCampaignListResponse(

    /** レスポンス時刻 */
    @Json(name = "date")
    val date: String,

    /** プロジェクトID */
    @Json(name = "pid")
    val pId: String, // NOTE: 命名規約違反するけど MaBaaS から返却された変数名.

    /** マイキャンペーン（お気に入りキャンペーン） */
    @Json(name = "items")
    val items: List<CampaignInfo>?,
)
