package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * 並び順の指定: キーと昇順・降順.
 */
data class ShopSort(
    @Json(name = "key") val keyName: ShopSortKeyName,
    @Json(name = "type") val sortType: ShopSortType
)
