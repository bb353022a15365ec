package com.seldedex.ma2.coupon.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/** 共通エラーレスポンスデータクラス */
data class CouponApiCommonErrorResponse(
    /** 日時 */
    @Json(name = "date") override val date: String,
    /** エラーメッセージ */
    @Json(name = "error_msg") override val errorMessage: String,
    /** エラーコード */
    @Json(name = "error_code") override val errorCode: Int,
    /** PID */
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
