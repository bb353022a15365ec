package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * One shop as the shop APIs return it. shop_id, the name and the position are required; a shop
 * object without shop_id fails to parse (the detail screen tells a deleted shop by that).
 */
data class ShopApiCommonShopNormalResponse(
    @Json(name = "shop_id") val shopId: Int,
    @Json(name = "client_shop_cd") val clientShopCode: String? = null,
    @Json(name = "shop_name") val shopName: String?,
    @Json(name = "shop_gps_lat") val latitude: Double,
    @Json(name = "shop_gps_lon") val longitude: Double,
    @Json(name = "distance") val distance: Double? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "tel") val tel: String? = null,
    @Json(name = "open_time") val openTime: String? = null,
    @Json(name = "holiday") val holiday: String? = null,
    @Json(name = "average_budget1") val averageBudget1: String? = null,
    @Json(name = "average_budget2") val averageBudget2: String? = null,
    @Json(name = "average_budget_display") val averageBudgetDisplay: String? = null,
    @Json(name = "shop_appeal") val shopAppeal: String? = null,
    @Json(name = "copy") val copy: String? = null,
    @Json(name = "business_name") val businessName: String? = null,
    @Json(name = "mobile_access") val mobileAccess: String? = null,
    @Json(name = "emergency_notification") val emergencyNotification: String? = null,
    @Json(name = "pref_id") val prefectureId: Int? = null,
    @Json(name = "shop_search_tag_id_list") val shopSearchTagIdList: List<Int>? = null,
    @Json(name = "shop_image") val shopImageList: List<ShopImageData>? = null,
    @Json(name = "shop_external_link") val shopExternalLinkList: List<ShopExternalLinkData>? = null,
    @Json(name = "flg_favorite") val flagFavorite: Boolean? = null
)

/** 店舗画像. */
data class ShopImageData(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "sort_no") val sortNo: Int?
)

/** 店舗の外部リンク. */
data class ShopExternalLinkData(
    @Json(name = "link_text") val linkText: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "sort_no") val sortNo: Int?
)
