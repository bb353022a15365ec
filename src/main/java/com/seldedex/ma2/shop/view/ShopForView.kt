/*
 * Defines the display models the shop screens work with: a shop with optional text fields, images,
 * links and tag ids; search tags; and prefecture rows. As data classes they compare every field
 * for equality. The shop comparator uses that equality to tell whether a row's contents changed.
 * ShopSearchTagForView can convert itself to a ShopSearchTag.
 */
package com.seldedex.ma2.shop.view

import com.google.android.gms.maps.model.LatLng
import com.seldedex.ma2.shop.ShopSearchTag
import com.seldedex.ma2.view.NautilusRecyclerViewItem

/**
 * 画面表示用の店舗. distance is in metres (null when no position was known).
 */
data class ShopForView(
    val shopId: Int,
    val clientShopCode: String?,
    val shopName: String?,
    val shopLatLng: LatLng,
    val distance: Double?,
    val address: String?,
    val tel: String?,
    val openTime: String?,
    val holiday: String?,
    val averageBudget1: String?,
    val averageBudget2: String?,
    val averageBudgetDisplay: String?,
    val shopAppeal: String?,
    val copy: String?,
    val businessName: String?,
    val mobileAccess: String?,
    val emergencyNotification: String?,
    val shopSearchTagIdList: List<Int>?,
    val shopImageList: List<ShopImageForView>?,
    val shopExternalLinkList: List<ShopExternalLinkForView>?,
    val flagFavorite: Boolean?
) : NautilusRecyclerViewItem {
    /** The search result list has no sections. */
    override val headerTitle: String? get() = null
}

/** 店舗画像 */
data class ShopImageForView(val imagePath: String?, val sortNo: Int?)

/** 店舗の外部リンク */
data class ShopExternalLinkForView(val linkText: String?, val url: String?, val sortNo: Int?)

/**
 * 画面表示用の店舗検索タグ. selected is the tag screen's check state.
 */
data class ShopSearchTagForView(
    val hierarchy: Int,
    val parentTagId: Int,
    val tagId: Int,
    val tagName: String,
    val sortNo: Int?,
    val alias: String?,
    val imagePath: String?,
    var selected: Boolean = false
) {
    /**
     * Arguments are passed with tagId before parentTagId, unlike this class's field order. An
     * imagePath that Uri.parse rejects becomes null instead of failing the conversion.
     */
    fun convert() = ShopSearchTag(
        hierarchy, tagId, parentTagId, tagName, sortNo, alias,
        runCatching { imagePath?.let { android.net.Uri.parse(it) } }.getOrNull()
    )
}

/** 都道府県選択の1行. The no-selection row has no code. */
data class PrefectureForView(
    val prefectureCode: Int? = null,
    val prefectureCodeString: String? = null,
    val prefectureName: String,
    val selected: Boolean
)
