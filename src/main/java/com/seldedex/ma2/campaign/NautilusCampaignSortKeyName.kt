/*
 * Enums holding the string codes for a campaign list's sort key and its ascending or descending
 * order.
 */
package com.seldedex.ma2.campaign

/**
 * キャンペーン情報のソートキー
 */
enum class NautilusCampaignSortKeyName(val typeValue: String) {
    PUBLISH_START_DATETIME("publish_start_datetime"),
    SORT_NO("sort_no")
}

/**
 * キャンペーン情報のソート順
 */
enum class NautilusCampaignSortType(val typeValue: String) {
    ASCENDING("ascending"),
    DESCENDING("descending")
}
