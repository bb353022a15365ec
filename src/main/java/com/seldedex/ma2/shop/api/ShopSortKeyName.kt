/*
 * Sort keys for shop queries, each holding its wire string in typeValue.
 */
package com.seldedex.ma2.shop.api

enum class ShopSortKeyName (
    val typeValue: String
) {
    LATITUDE("latitude"),        // 緯度
    MAP_DIST("map_dist")         // 距離

}
