package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

/**
 * レスポンスパラメータ
 *
 * @property date レスポンス時間
 * @property pId プロセスID
 * @property count キャンペーン(共通)ユーザ未読数
 */
data class GetCommonCampaignCountResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "count") val count: Int
)
