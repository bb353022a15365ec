/*
 * Sort direction, written by Moshi as "asc" or "desc".
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

enum class ShopSortType {
    @Json(name = "asc")
    ASC,      // 昇順

    @Json(name = "desc")
    DESC      // 降順
}
