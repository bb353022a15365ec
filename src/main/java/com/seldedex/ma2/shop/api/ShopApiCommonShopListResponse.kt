/*
 * Common shape of replies carrying a date, a pid and a nullable shop list.
 */
package com.seldedex.ma2.shop.api

/**
 * 店舗一覧を返す店舗APIの共通レスポンス.
 */
interface ShopApiCommonShopListResponse {
    val date: String
    val pId: String
    val items: List<ShopApiCommonShopNormalResponse>?
}
