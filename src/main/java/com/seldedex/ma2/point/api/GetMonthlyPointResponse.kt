package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * ポイントAPI 月毎のポイント情報を取得
 */
data class GetMonthlyPointResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "point_list") val pointList: List<Point>?
)
