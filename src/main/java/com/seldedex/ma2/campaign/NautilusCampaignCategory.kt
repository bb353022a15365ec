package com.seldedex.ma2.campaign

import com.seldedex.ma2.campaign.api.CampaignCategory

/**
 * Campaign category object with data class.
 *
 * @property hierarchy
 * @property parentCategoryId
 * @property categoryId
 * @property categoryName
 * @property sortNo
 * @property alias
 */
data class NautilusCampaignCategory(
    val hierarchy: Int,
    val parentCategoryId: Int,
    val categoryId: Int,
    val categoryName: String,
    val sortNo: Int,
    val alias: String
) {
    /**
     * Copies each field from the API CampaignCategory unchanged. It is internal, so only this
     * module can build one from API data.
     */
    internal constructor(data: CampaignCategory):this(
        hierarchy = data.hierarchy,
        parentCategoryId = data.parentCategoryId,
        categoryId = data.categoryId,
        categoryName = data.categoryName,
        sortNo = data.sortNo,
        alias = data.alias
    )
}
