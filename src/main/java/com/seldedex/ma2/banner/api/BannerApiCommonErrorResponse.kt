package com.seldedex.ma2.banner.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * BANNER API : 共通のエラー用レスポンス
 */
data class BannerApiCommonErrorResponse(

    @Json(name = "date")
    override val date: String,

    @Json(name = "error_msg")
    override val errorMessage: String,

    @Json(name = "error_code")
    override val errorCode: Int,

    @Json(name = "pid")
    val pId: String?
) : MaBaasApiErrorResponse
