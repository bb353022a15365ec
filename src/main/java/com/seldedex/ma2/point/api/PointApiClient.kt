/*
 * Offers PointApi's four point calls as suspend methods that take only the request object, so the
 * implementing class must supply stage, version and both header values; it exposes app info, an
 * API key and the development environment.
 */
package com.seldedex.ma2.point.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

interface PointApiClient {
    val appInfo: NautilusAppInfo
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment

    /**
     * 累計ポイント取得処理 API
     *
     */
    suspend fun getPointHistoryTotal(request: GetPointHistoryTotalRequest): GetPointHistoryTotalResponse

    /**
     * ポイント獲得履歴取得 API
     *
     */
    suspend fun getPointHistoryList(request: GetPointHistoryListRequest): GetPointHistoryListResponse

    /**
     * ポイント消費処理 API
     *
     */
    suspend fun exchangePointPrize(request: ExchangePointPrizeRequest): ExchangePointPrizeResponse

    /**
     * 月間ポイント取得処理 API
     *
     */
    suspend fun getMonthlyPoint(request: GetMonthlyPointRequest): GetMonthlyPointResponse
}
