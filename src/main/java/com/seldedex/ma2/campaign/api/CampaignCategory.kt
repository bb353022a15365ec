/*
 * Moshi maps each snake_case key to a field, and all six are non-null, so a missing or null key
 * makes parsing fail.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

data class CampaignCategory(
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "parent_category_id") val parentCategoryId: Int,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "category_name") val categoryName: String,
    @Json(name = "sort_no") val sortNo: Int,
    @Json(name = "alias") val alias: String
)
