package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * ポイントAPI ポイント付与履歴を取得
 */
data class GetPointHistoryListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "point_history") val pointHistory: List<PointHistory>?
)
