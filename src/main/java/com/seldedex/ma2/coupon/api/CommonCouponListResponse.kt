package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/** クーポン一覧取得レスポンス */
data class CommonCouponListResponse(
    /** 日時 */
    @Json(name = "date") override val date: String,
    /** PID */
    @Json(name = "pid") override val pId: String,
    /** アイテムリスト **/
    @Json(name = "items") val items: List<CommonCouponListItem>?
): CouponApiCommonNormalResponse
