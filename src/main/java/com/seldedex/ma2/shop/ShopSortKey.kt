/*
 * Describes how a shop list is sorted, as a key plus a direction, and maps that onto the web API's
 * sort types.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.shop.api.ShopSort
import com.seldedex.ma2.shop.api.ShopSortKeyName
import com.seldedex.ma2.shop.api.ShopSortType

data class ShopSortKey (val keyName: KeyName, val order: Order) {

    enum class KeyName {
        LATITUDE,
        MAP_DIST
    }

    enum class Order {
        ASCENDING,
        DESCENDING
    }

    /**
     * Both when expressions are exhaustive over their enums, so a new KeyName or Order constant
     * fails to compile until it is mapped here. For example, MAP_DIST with DESCENDING becomes
     * ShopSort(MAP_DIST, DESC).
     */
    internal fun convertIntoWebApi(): ShopSort {
        val shopSortKeyName = when(this.keyName) {
            KeyName.LATITUDE -> ShopSortKeyName.LATITUDE
            KeyName.MAP_DIST -> ShopSortKeyName.MAP_DIST
        }

        val shopSortType = when(this.order) {
            Order.ASCENDING -> ShopSortType.ASC
            Order.DESCENDING -> ShopSortType.DESC
        }

        return ShopSort(shopSortKeyName, shopSortType)
    }
}
