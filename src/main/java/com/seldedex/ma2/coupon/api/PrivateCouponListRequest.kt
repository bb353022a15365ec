package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * クーポン一覧取得APIリクエスト
 */
data class PrivateCouponListRequest(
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
        // クーポンIDリスト
        @Json(name = "arn_coupon_id") override val couponIds: List<Int>? = null,
        // 最終取得日時
        @Json(name = "a_last_check_datetime") override val lastCheckDatetime: String? = null,
        // キーワード
        @Json(name = "zh_keyword") override val keyword: String? = null,
        // カテゴリIDリスト
        @Json(name = "arn_category_id") override val categoryIds: List<Int>? = null,
        // 取得上限
        @Json(name = "n_limit") override val limit: Int? = null,
        // 取得開始位置
        @Json(name = "n_offset") override val offset: Int? = null,
        // キャッシュ利用フラグ
        @Json(name = "n_flg_use_cache") override val flagUseCache: Int? = null,
        // ソート順リスト
        @Json(name = "ara_sort") override val couponSortList: List<CouponSort>? = null
) : CouponApiCommonCouponListRequest
