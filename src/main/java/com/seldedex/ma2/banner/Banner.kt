package com.seldedex.ma2.banner

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.NautilusRecyclerViewItem

/**
 * バナー情報を保持するデータクラス
 * @param bannerId バナーId
 */
data class Banner(
    override val headerTitle: String? = null, //nullable
    val bannerId: Int,
    val bannerManageTitle: String,
    val publishStartDatetime: NautilusZonedDateTime,
    val publishEndDatetime: NautilusZonedDateTime? = null, //nullable
    val imagePath: String? = null, //nullable
    val categoryId: Int? = null, //nullable
    val sortNo: Int? = null, //nullable
    val linkType: NautilusBannerLinkType? = null, //nullable
    val webLink: NautilusBannerWebLink? = null, //nullable
    val appLink: NautilusBannerAppLink? = null, //nullable
    val cohort: List<String>? = null, //nullable
    val alias: String? = null,
    val gaTag: String? =null //nullable
) : NautilusRecyclerViewItem
