/*
 * Implements PointApiClient by calling four point endpoints through Retrofit over the supplied
 * OkHttpClient, with the base URL chosen from developmentEnvironment. Each call passes the
 * environment's baasStage, the API version, the app's user agent and the API key ahead of the
 * request object. On failure, an HttpException becomes a MaBaasApiInvalidStatusCodeException that
 * carries the decoded PointApiCommonErrorResponse when the error body parses, or the HttpException
 * itself when it does not. Any other throwable is rethrown unchanged. Only the constructor values
 * are shared between calls, so no call order is required.
 */
package com.seldedex.ma2.point.api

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

internal class PointApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : PointApiClient {

    companion object {
        /**
         * Base URL for both sandbox environments.
         */
        private const val API_BASE_URL_IM5 = "https://api-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://api.example/"
        /**
         * Sent as a string argument with every request, alongside the stage, user agent and key.
         */
        private const val API_VERSION = "1"
    }

    /**
     * Sandbox environments map to the staging URL and public ones to the production URL, so
     * PUBLIC_STAGING still resolves to API_BASE_URL_PRODUCTION.
     */
    private fun getBaseUrl() = when (developmentEnvironment) {
        DevelopmentEnvironment.SANDBOX_STAGING,
        DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
        DevelopmentEnvironment.PUBLIC_STAGING,
        DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
    }

    /**
     * A new Retrofit instance and PointApi proxy are built on every call, and nothing is cached.
     * addLast puts the reflective Kotlin adapter after Moshi's built-in adapters, so it is only
     * used for types those cannot handle.
     */
    private fun getPointApi(): PointApi {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl()).addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                )
            ).build().create(PointApi::class.java)
    }

    /**
     * On success the decoded response is returned directly. On any throwable, the catch block
     * logs, tries to read a structured error body, then always throws.
     */
    override suspend fun getPointHistoryTotal(request: GetPointHistoryTotalRequest): GetPointHistoryTotalResponse {
        return try {
            getPointApi().getPointHistoryTotal(
                developmentEnvironment.baasStage,
                API_VERSION,
                appInfo.userAgent,
                apiKey,
                request
            )
        } catch (e: Throwable) {
            // Logs only a fixed message; the exception itself is not passed to the logger.
            Plank.dd("callApi failed")
            // チェック後例外を吐き出す
            val errorResponse = try {
                // Decoding runs inside its own try so that a missing, malformed or incomplete body
                // yields null instead of replacing the original failure with a parsing error.
                when (e) {
                    is HttpException -> {
                        // e.response()はnullable。
                        // maybeResponse変数に代入しないと、ifのsmartCastが効かない。
                        val maybeResponse = e.response()
                        // When there is no raw response or no error body, the result is null and
                        // the HttpException itself gets wrapped below.
                        if (maybeResponse != null) {
                            // errorBody()はnullable。nullでなければ以下の処理を行う。
                            maybeResponse.errorBody()?.source()?.let { source ->
                                val moshi =
                                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                                // This Moshi instance uses add, not addLast as in getPointApi. A
                                // body missing error_code, error_msg or date fails here and falls
                                // to the inner catch, which gives null.
                                moshi.adapter(PointApiCommonErrorResponse::class.java)
                                    .fromJson(source)
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            } catch (dontWorry: Throwable) {
                null
            }
            // For example, an HTTP 500 whose body decodes throws an exception wrapping that error
            // response. A 404 with an empty or non-JSON body throws one wrapping the
            // HttpException. A network IOException is rethrown as it is.
            throw if (e !is HttpException) {
                e
            } else if (errorResponse != null) {
                MaBaasApiInvalidStatusCodeException(
                    errorResponse
                )
            } else {
                MaBaasApiInvalidStatusCodeException(
                    e
                )
            }
        }
    }

    /**
     * Same flow as getPointHistoryTotal, differing only in the endpoint and the request and
     * response types.
     */
    override suspend fun getPointHistoryList(request: GetPointHistoryListRequest): GetPointHistoryListResponse {
        return try {
            getPointApi().getPointHistoryList(
                developmentEnvironment.baasStage,
                API_VERSION,
                appInfo.userAgent,
                apiKey,
                request
            )
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // チェック後例外を吐き出す
            val errorResponse = try {
                when (e) {
                    is HttpException -> {
                        // e.response()はnullable。
                        // maybeResponse変数に代入しないと、ifのsmartCastが効かない。
                        val maybeResponse = e.response()
                        if (maybeResponse != null) {
                            // errorBody()はnullable。nullでなければ以下の処理を行う。
                            maybeResponse.errorBody()?.source()?.let { source ->
                                val moshi =
                                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                                moshi.adapter(PointApiCommonErrorResponse::class.java)
                                    .fromJson(source)
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            } catch (dontWorry: Throwable) {
                null
            }
            throw if (e !is HttpException) {
                e
            } else if (errorResponse != null) {
                MaBaasApiInvalidStatusCodeException(
                    errorResponse
                )
            } else {
                MaBaasApiInvalidStatusCodeException(
                    e
                )
            }
        }
    }

    /**
     * Same flow as getPointHistoryTotal, calling the monthly point endpoint.
     */
    override suspend fun getMonthlyPoint(request: GetMonthlyPointRequest): GetMonthlyPointResponse {
        return try {
            getPointApi().getMonthlyPoint(
                developmentEnvironment.baasStage,
                API_VERSION,
                appInfo.userAgent,
                apiKey,
                request
            )
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // チェック後例外を吐き出す
            val errorResponse = try {
                when (e) {
                    is HttpException -> {
                        // e.response()はnullable。
                        // maybeResponse変数に代入しないと、ifのsmartCastが効かない。
                        val maybeResponse = e.response()
                        if (maybeResponse != null) {
                            // errorBody()はnullable。nullでなければ以下の処理を行う。
                            maybeResponse.errorBody()?.source()?.let { source ->
                                val moshi =
                                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                                moshi.adapter(PointApiCommonErrorResponse::class.java)
                                    .fromJson(source)
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            } catch (dontWorry: Throwable) {
                null
            }
            throw if (e !is HttpException) {
                e
            } else if (errorResponse != null) {
                MaBaasApiInvalidStatusCodeException(
                    errorResponse
                )
            } else {
                MaBaasApiInvalidStatusCodeException(
                    e
                )
            }
        }
    }

    /**
     * Same flow as getPointHistoryTotal, calling the prize exchange endpoint.
     */
    override suspend fun exchangePointPrize(request: ExchangePointPrizeRequest): ExchangePointPrizeResponse {
        return try {
            getPointApi().exchangePointPrize(
                developmentEnvironment.baasStage,
                API_VERSION,
                appInfo.userAgent,
                apiKey,
                request
            )
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // チェック後例外を吐き出す
            val errorResponse = try {
                when (e) {
                    is HttpException -> {
                        // e.response()はnullable。
                        // maybeResponse変数に代入しないと、ifのsmartCastが効かない。
                        val maybeResponse = e.response()
                        if (maybeResponse != null) {
                            // errorBody()はnullable。nullでなければ以下の処理を行う。
                            maybeResponse.errorBody()?.source()?.let { source ->
                                val moshi =
                                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                                moshi.adapter(PointApiCommonErrorResponse::class.java)
                                    .fromJson(source)
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            } catch (dontWorry: Throwable) {
                null
            }
            throw if (e !is HttpException) {
                e
            } else if (errorResponse != null) {
                MaBaasApiInvalidStatusCodeException(
                    errorResponse
                )
            } else {
                MaBaasApiInvalidStatusCodeException(
                    e
                )
            }
        }
    }
}
