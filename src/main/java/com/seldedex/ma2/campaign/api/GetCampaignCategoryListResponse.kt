package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

/**
 * レスポンスパラメータ
 *
 * @property date レスポンス時間
 * @property pId プロセスID
 * @property items カテゴリリスト
 */
data class GetCampaignCategoryListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "items") val items: List<CampaignCategory>?
)
