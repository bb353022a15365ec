package com.seldedex.ma2.shop.viewmodel

import com.seldedex.ma2.shop.NautilusTagFilteringSearchOperation
import com.seldedex.ma2.shop.NautilusTagFilteringSearchOperation.AND
import com.seldedex.ma2.shop.NautilusTagFilteringSearchOperation.OR
import com.seldedex.ma2.shop.view.ShopSearchTagForView

/**
 * The selected tags (by parent tag) as the search's tag condition: a list of groups, a shop
 * matching when it has a tag of every group. [same] combines tags of one parent, [different] the
 * parents. Null when nothing is selected.
 */
internal fun Map<Int, List<ShopSearchTagForView>>?.toNestedList(
    same: NautilusTagFilteringSearchOperation,
    different: NautilusTagFilteringSearchOperation
): List<List<Int>>? {
    val categories = this?.values?.map { tags -> tags.map { it.tagId } }?.filter { it.isNotEmpty() }
    if (categories.isNullOrEmpty()) return null
    return when {
        same == OR && different == AND -> categories
        same == AND && different == AND -> categories.flatten().map { listOf(it) }
        same == OR && different == OR -> listOf(categories.flatten())
        // (a AND b) OR (c AND d) = (a OR c) AND (a OR d) AND (b OR c) AND (b OR d)
        else -> categories.fold(listOf(listOf<Int>())) { groups, category ->
            groups.flatMap { group -> category.map { group + it } }
        }.map { it.distinct() }
    }
}
