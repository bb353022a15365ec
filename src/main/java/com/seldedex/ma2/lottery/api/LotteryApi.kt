/*
 * Declares the three lottery endpoints as Retrofit suspend POST calls that all share one shape.
 * The stage and API version fill the path, the app's user agent and API key go in headers, and the
 * request object is sent as the JSON body. LotteryApiClient supplies these four shared values for
 * every call, so callers pass only the request.
 */
package com.seldedex.ma2.lottery.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lottery API of the MA BaaS: POSTs under /api/{stage}/{version}/, as PointApi.
 */
internal interface LotteryApi {
    @POST("/api/{stage}/{version}/get_lottery_list")
    suspend fun getLotteryList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetLotteryListRequest
    ): GetLotteryListResponse

    @POST("/api/{stage}/{version}/check_interval")
    suspend fun checkInterval(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CheckIntervalRequest
    ): CheckIntervalResponse

    @POST("/api/{stage}/{version}/execute_lottery")
    suspend fun executeLottery(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ExecuteLotteryRequest
    ): ExecuteLotteryResponse
}
