package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/** クーポン一覧取得リクエストパラメータ */
data class CommonCouponListRequest(
    /** アプリバージョン */
    @Json(name = "a_app_version") override val appVersion: String,
    /** デバイス種類 */
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    /** アプリロケール */
    @Json(name = "a_app_locale") override val appLocale: String,
    /** OSバージョン */
    @Json(name = "a_os_version") override val osVersion: String,
    /** ショップアカウントのアプリID */
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    /** CID */
    @Json(name = "a_cid") override val cId: String?,
    /** PID */
    @Json(name = "a_pid") override val pId: String,
    /** クーポンIDリスト **/
    @Json(name = "arn_coupon_id") override val couponIds: List<Int>? = null,
    /** 最後に取得した日時 **/
    @Json(name = "a_last_check_datetime") override val lastCheckDatetime: String? = null,
    /** キーワード **/
    @Json(name = "zh_keyword") override val keyword: String? = null,
    /** クーポンカテゴリーのIDリスト **/
    @Json(name = "arn_category_id") override val categoryIds: List<Int>? = null,
    /** 取得上限数 **/
    @Json(name = "n_limit") override val limit: Int? = null,
    /** 取得開始位置 **/
    @Json(name = "n_offset") override val offset: Int? = null,
    /** キャッシュ使用指定（n_flg_use_cache） **/
    @Json(name = "n_flg_use_cache") override val flagUseCache: Int? = null,
    /** ソートリスト **/
    @Json(name = "ara_sort") override val couponSortList: List<CouponSort>? = null
): CouponApiCommonCouponListRequest
