/*
 * Sends each stamp API call through a Retrofit StampApi built over the injected OkHttpClient with
 * a Moshi converter, and fills in the stage, API version, user agent and key. Every override goes
 * through callApi. callApi turns HTTP status failures into MaBaasApiInvalidStatusCodeException,
 * carrying either the parsed StampApiCommonErrorResponse or the HttpException itself, and rethrows
 * every other failure unchanged.
 */
package com.seldedex.ma2.stamp.api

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
 * Stamp API client. Each call goes to the host chosen from developmentEnvironment, and HTTP
 * failures become MaBaasApiInvalidStatusCodeException.
 */
internal class StampApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : StampApiClient {

    companion object {
        private const val API_BASE_URL_IM5 = "https://stamp-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://stamp.example/"
        private const val API_VERSION = "1"
    }

    /**
     * Both sandbox environments use the staging host and both public ones the production host; the
     * stage path segment comes separately from baasStage.
     */
    private fun getBaseUrl() = when (developmentEnvironment) {
        DevelopmentEnvironment.SANDBOX_STAGING,
        DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
        DevelopmentEnvironment.PUBLIC_STAGING,
        DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
    }

    /**
     * Builds a new Retrofit instance and Moshi converter on every call, using reflective Kotlin
     * adapters for the data classes.
     */
    private fun getStampApi(): StampApi {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl()).addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                )
            ).build().create(StampApi::class.java)
    }

    /**
     * Runs one call. Only HttpException is wrapped, with the parsed error body when there is one;
     * anything else is rethrown unchanged.
     */
    private suspend fun <T> callApi(call: suspend StampApi.() -> T): T {
        // Catches Throwable, coroutine cancellation included, but anything other than
        // HttpException, such as an IOException or a success-body parse error, is rethrown as is.
        return try {
            getStampApi().call()
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            if (e !is HttpException) throw e
            // Body-parsing failures are swallowed by runCatching, so an error body that is not
            // stamp-API JSON falls back to wrapping the HttpException.
            val errorResponse = runCatching {
                e.response()?.errorBody()?.source()?.let { source ->
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(StampApiCommonErrorResponse::class.java)
                        .fromJson(source)
                }
            }.getOrNull()
            throw if (errorResponse != null) {
                MaBaasApiInvalidStatusCodeException(errorResponse)
            } else {
                MaBaasApiInvalidStatusCodeException(e)
            }
        }
    }

    /**
     * Each override passes the same four fixed arguments; only the endpoint method and the request
     * type vary.
     */
    override suspend fun getStampCardList(request: StampApiCommonListRequest) = callApi {
        getStampCardList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun getStampRallyList(request: StampApiCommonListRequest) = callApi {
        getStampRallyList(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun getStampCardCount(request: StampApiCommonCountRequest) = callApi {
        getStampCardCount(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun checkIn(request: CheckInStampRequest) = callApi {
        checkIn(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }

    override suspend fun exchangePrize(request: ExchangePrizeRequest) = callApi {
        exchangePrize(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
    }
}
