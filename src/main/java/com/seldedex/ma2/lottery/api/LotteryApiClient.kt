/*
 * Wraps LotteryApi so callers pass only the request. The Retrofit instance is built lazily with
 * Moshi for JSON, and its base URL depends on the development environment. call supplies the
 * stage, API version, user agent and key to each endpoint. An HTTP error becomes
 * MaBaasApiInvalidStatusCodeException, carrying the parsed error body when it can be read and the
 * HttpException otherwise. Any other failure is rethrown unchanged.
 */
package com.seldedex.ma2.lottery.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Lottery API client: fills in stage, version and headers, and turns HTTP failures into
 * MaBaasApiInvalidStatusCodeException (with the parsed error body when there is one), as
 * PointApiClientImpl does.
 */
internal class LotteryApiClient(
    val apiKey: String,
    val developmentEnvironment: DevelopmentEnvironment,
    val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) {
    companion object {
        private const val API_BASE_URL_IM5 = "https://api-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://api.example/"
        private const val API_VERSION = "1"
    }

    /**
     * Built on first use rather than in the constructor. The when covers all four environments:
     * both sandbox ones share one base URL and both public ones share the other.
     */
    private val api: LotteryApi by lazy {
        val baseUrl = when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
        Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
            .build().create(LotteryApi::class.java)
    }

    /**
     * Takes a lambda run with LotteryApi as receiver, so each endpoint method only forwards the
     * four shared arguments plus its request.
     */
    private suspend fun <T> call(block: suspend LotteryApi.(stage: String, version: String, agent: String, key: String) -> T): T {
        return try {
            api.block(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey)
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // Non-HTTP failures, such as network errors or coroutine cancellation, pass through
            // unchanged after the log line.
            if (e !is HttpException) throw e
            // A missing error body gives null. A body that Moshi cannot parse is caught and also
            // gives null, so the fallback below still reports the HTTP failure.
            val errorResponse = try {
                e.response()?.errorBody()?.source()?.let {
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(LotteryApiCommonErrorResponse::class.java).fromJson(it)
                }
            } catch (dontWorry: Throwable) {
                null
            }
            throw errorResponse?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
        }
    }

    /**
     * The three methods differ only in which endpoint the lambda calls. Each returns the parsed
     * response or throws as described in call.
     */
    suspend fun getLotteryList(request: GetLotteryListRequest) = call { s, v, a, k -> getLotteryList(s, v, a, k, request) }
    suspend fun checkInterval(request: CheckIntervalRequest) = call { s, v, a, k -> checkInterval(s, v, a, k, request) }
    suspend fun executeLottery(request: ExecuteLotteryRequest) = call { s, v, a, k -> executeLottery(s, v, a, k, request) }
}
