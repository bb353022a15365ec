package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * クーポン一覧取得APIレスポンス
 */
data class PrivateCouponListResponse(
        // 日付
        @Json(name = "date") override val date: String,
        @Json(name = "pid") override val pId: String,
        // クーポン情報リスト
        @Json(name = "items") val items: List<CommonCouponListItem>?
) : CouponApiCommonNormalResponse
