package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/** お気に入りクーポンリスト取得リクエストパラメータ */
data class FavoriteCouponListRequest(
    /** アプリバージョン*/
    @Json(name = "a_app_version") override val appVersion: String,
    /** デバイスタイプ */
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    /** アプリロケール */
    @Json(name = "a_app_locale") override val appLocale: String,
    /** OS のバージョン */
    @Json(name = "a_os_version") override val osVersion: String,
    /** ショップアカウントのアプリID */
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    /** CID */
    @Json(name = "a_cid") override val cId: String?,
    /** PID */
    @Json(name = "a_pid") override val pId: String,
) : CouponApiCommonRequest
