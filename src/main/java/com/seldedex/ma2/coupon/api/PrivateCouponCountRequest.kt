package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * クーポン数取得APIリクエスト
 */
data class PrivateCouponCountRequest(
        // クライアントバージョン
        @Json(name = "a_app_version") override val appVersion: String,
        // デバイス種別
        @Json(name = "n_device_type") override val deviceType: Int = 2,
        // クライアントロケール
        @Json(name = "a_app_locale") override val appLocale: String,
        // OSバージョン
        @Json(name = "a_os_version") override val osVersion: String,
        // ショップアカウントアプリID
        @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
        @Json(name = "a_cid") override val cId: String?,
        @Json(name = "a_pid") override val pId: String,
        // 最終取得日時
        @Json(name = "a_last_check_datetime") override val lastCheckDatetime: String?
) : CouponApiCommonCouponRequest
