package com.seldedex.ma2.shop.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * エラーメッセージ
 */
data class ShopApiCommonErrorResponse (
    /**
     * 日付
     */
    @Json(name = "date") override val date: String,
    /**
     * エラーメッセージ
     */
    @Json(name = "error_msg") override val errorMessage: String,
    /**
     * エラーコード
     */
    @Json(name = "error_code") override val errorCode: Int,
    /**
     * トークン
     */
    @Json(name = "pid") val pId: String?
) : MaBaasApiErrorResponse
