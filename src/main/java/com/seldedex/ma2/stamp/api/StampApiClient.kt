/*
 * Declares the five stamp endpoints as suspend calls that take one request each; implementations
 * derive the stage, version and headers StampApi needs from the three properties. NautilusStamp
 * holds one instance, created in initialize.
 */
package com.seldedex.ma2.stamp.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * Same calls as StampApi, minus the stage, version and header arguments.
 */
internal interface StampApiClient {
    val appInfo: NautilusAppInfo
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment

    suspend fun getStampCardList(request: StampApiCommonListRequest): GetStampCardListResponse

    suspend fun getStampRallyList(request: StampApiCommonListRequest): GetStampRallyListResponse

    suspend fun getStampCardCount(request: StampApiCommonCountRequest): GetStampCountResponse

    suspend fun checkIn(request: CheckInStampRequest): CheckInStampResponse

    suspend fun exchangePrize(request: ExchangePrizeRequest): ExchangePrizeResponse
}
