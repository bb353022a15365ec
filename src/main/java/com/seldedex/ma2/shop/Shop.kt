package com.seldedex.ma2.shop

/**
 * 店舗. distance is in metres from the position the search was made for (null without one).
 */
data class Shop(
    val shopId: Int,
    val clientShopCode: String?,
    val shopName: String?,
    val latitude: Double,
    val longitude: Double,
    val distance: Double?,
    val address: String?,
    val tel: String?,
    val openTime: String?,
    val shopImageList: List<ShopImage>?,
    val shopLinkList: List<ShopLink>?,
    val flagFavorite: Boolean?
)

data class ShopImage(val imagePath: String?, val sortNo: Int?)

data class ShopLink(val linkText: String?, val url: String?, val sortNo: Int?)
