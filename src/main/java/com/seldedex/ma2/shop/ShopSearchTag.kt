package com.seldedex.ma2.shop

import android.net.Uri

/**
 * 店舗検索タグ. A parent tag is its own parent (parentTagId == tagId); its children name it as
 * their parent.
 */
data class ShopSearchTag(
    val hierarchy: Int,
    val tagId: Int,
    val parentTagId: Int,
    val tagName: String,
    val sortNo: Int?,
    val alias: String?,
    val imageUri: Uri?
)

/** The two ways tags can be combined in a search. */
enum class NautilusTagFilteringSearchOperation(val configValue: String) {
    AND("and"),
    OR("or");

    companion object {
        fun fromConfigValue(value: String?, defaultValue: NautilusTagFilteringSearchOperation) =
            values().firstOrNull { it.configValue == value } ?: defaultValue
    }
}

/**
 * Turns the selected tags into the search condition: a shop matches when, for every group
 * returned, it has at least one tag of that group.
 */
fun interface NautilusShopSearchTagFilteringOperation {
    fun transformSearchCondition(conditions: List<ShopSearchTag>): List<List<ShopSearchTag>>
}
