package com.seldedex.ma2.stamp.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each call posts to /api/{stage}/{version}/..., with appId sent as User-Agent and apiKey as
 * X-DearOne-Secret. A non-2xx reply throws HttpException.
 */
internal interface StampApi {

    /**
     * スタンプカード一覧取得 API
     */
    @POST(value = "/api/{stage}/{version}/get_stamp_card_list")
    suspend fun getStampCardList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: StampApiCommonListRequest
    ): GetStampCardListResponse

    /**
     * スタンプラリー一覧取得 API
     */
    @POST(value = "/api/{stage}/{version}/get_stamp_rally_list")
    suspend fun getStampRallyList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: StampApiCommonListRequest
    ): GetStampRallyListResponse

    /**
     * スタンプカード件数取得 API
     */
    @POST(value = "/api/{stage}/{version}/get_stamp_card_count")
    suspend fun getStampCardCount(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: StampApiCommonCountRequest
    ): GetStampCountResponse

    /**
     * スタンプチェックイン API
     */
    @POST(value = "/api/{stage}/{version}/checkin_stamp")
    suspend fun checkIn(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CheckInStampRequest
    ): CheckInStampResponse

    /**
     * 景品交換 API
     */
    @POST(value = "/api/{stage}/{version}/exchange_stamp_prize")
    suspend fun exchangePrize(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ExchangePrizeRequest
    ): ExchangePrizeResponse
}
