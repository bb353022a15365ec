/*
 * Moshi-mapped shop search response whose date, pid and nullable items satisfy
 * ShopApiCommonShopListResponse.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

data class FindShopResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "items") override val items: List<ShopApiCommonShopNormalResponse>?,
) : ShopApiCommonShopListResponse
