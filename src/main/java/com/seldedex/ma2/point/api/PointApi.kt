/*
 * Declares four Retrofit suspend POST endpoints for point totals, point history, prize exchange
 * and monthly points, all with the same call shape. Each call fills the stage and version path
 * segments, sends appId as the User-Agent header and apiKey in X-DearOne-Secret, serializes the
 * request object as the JSON body and decodes the response type.
 */
package com.seldedex.ma2.point.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each path begins with a slash, so Retrofit resolves it against the base URL's host and drops any
 * path in that base; stage "dev" and version "v1" give /api/dev/v1/get_monthly_point.
 */
interface PointApi {

    /**
     * 累計ポイント取得処理 API
     *
     */
    @POST(value = "/api/{stage}/{version}/get_point_history_total")
    suspend fun getPointHistoryTotal(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetPointHistoryTotalRequest
    ): GetPointHistoryTotalResponse

    /**
     * ポイント獲得履歴取得 API
     *
     */
    @POST(value = "/api/{stage}/{version}/get_point_history_list")
    suspend fun getPointHistoryList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetPointHistoryListRequest
    ): GetPointHistoryListResponse

    /**
     * ポイント消費処理 API
     *
     */
    @POST(value = "/api/{stage}/{version}/exchange_point_prize")
    suspend fun exchangePointPrize(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ExchangePointPrizeRequest
    ): ExchangePointPrizeResponse

    /**
     * 月間ポイント取得処理 API
     *
     */
    @POST(value = "/api/{stage}/{version}/get_monthly_point")
    suspend fun getMonthlyPoint(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetMonthlyPointRequest
    ): GetMonthlyPointResponse
}
