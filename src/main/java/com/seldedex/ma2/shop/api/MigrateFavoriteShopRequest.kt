package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * お気に入り店舗マイグレーションリクエスト
 */
data class MigrateFavoriteShopRequest(
    /**
     * アプリのバージョン
     */
    @Json(name = "a_app_version") override val appVersion: String,
    /**
     * デバイスのタイプ(android=2)
     */
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    /**
     * デバイスの言語情報など(日本なら ja-JP)
     */
    @Json(name = "a_app_locale") override val appLocale: String,
    /**
     * OSのバージョン
     */
    @Json(name = "a_os_version") override val osVersion: String,
    /**
     * アプリ別のマスターID
     */
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    /**
     * メールアドレスハッシュ
     */
    @Json(name = "a_cid") override val cId: String?,
    /**
     * トークン
     */
    @Json(name = "a_pid") override val pId: String,

    /**
     * インストールID
     */
    @Json(name = "a_install_id") val installId: String? = null
) : ShopApiCommonRequest
