package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * 店舗詳細APIレスポンス. item is the one shop asked for.
 */
data class ShopDetailResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "item") val item: ShopApiCommonShopNormalResponse
)
