/*
 * Orders shop search tags by ascending sortNo through compareValues, which ranks null before any
 * value.
 */
package com.seldedex.ma2.shop.view

import kotlin.comparisons.compareValues

class ShopSearchTagSortNoComparator : Comparator<ShopSearchTagForView> {
    override fun compare(left: ShopSearchTagForView, right: ShopSearchTagForView): Int {
        return compareValues(left.sortNo, right.sortNo)
    }
}
