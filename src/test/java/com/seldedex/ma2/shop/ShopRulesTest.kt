package com.seldedex.ma2.shop

import com.seldedex.ma2.shop.NautilusTagFilteringSearchOperation.AND
import com.seldedex.ma2.shop.NautilusTagFilteringSearchOperation.OR
import com.seldedex.ma2.shop.view.NautilusShopTextUtil
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.shop.viewmodel.toNestedList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ShopRulesTest {
    private fun tag(parent: Int, id: Int) = ShopSearchTagForView(2, parent, id, "t$id", id, null, null)
    private val selected = mapOf(1 to listOf(tag(1, 11), tag(1, 12)), 2 to listOf(tag(2, 21)))

    /** The selected tags as groups a shop must each match: by category, by tag, all in one, or every pairing. */
    @Test
    fun tagSelectionBecomesTheSearchCondition() {
        assertEquals(listOf(listOf(11, 12), listOf(21)), selected.toNestedList(OR, AND))
        assertEquals(listOf(listOf(11), listOf(12), listOf(21)), selected.toNestedList(AND, AND))
        assertEquals(listOf(listOf(11, 12, 21)), selected.toNestedList(OR, OR))
        assertEquals(listOf(listOf(11, 21), listOf(12, 21)), selected.toNestedList(AND, OR))
        assertNull(emptyMap<Int, List<ShopSearchTagForView>>().toNestedList(OR, AND))
    }

    /** Distances in metres shown in the unit's scale with its decimals and separators. */
    @Test
    fun distanceFormats() {
        assertEquals("850m", NautilusShopTextUtil.formatDistance(850.4, "m", ",", ".", 0))
        assertEquals("12,345.7km", NautilusShopTextUtil.formatDistance(12_345_678.0, "km", ",", ".", 1))
        assertEquals("1,5km", NautilusShopTextUtil.formatDistance(1_500.0, "km", "", ",", 1))
    }
}
