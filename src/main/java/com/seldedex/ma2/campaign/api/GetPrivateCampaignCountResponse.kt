package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

/**
 * Unlike the favorite list response, every field here is non-null.
 */
internal data class GetPrivateCampaignCountResponse(

    /** レスポンス時刻 */
    @Json(name = "date")
    val date: String,

    /** プロジェクトID */
    @Json(name = "pid")
    val pId: String, // NOTE: 命名規約違反するけど MaBaaS から返却された変数名.

    /** プライベートキャンペーン数 */
    @Json(name = "count")
    val count: Int,
)
