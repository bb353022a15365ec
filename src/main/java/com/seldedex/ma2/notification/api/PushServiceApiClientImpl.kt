/*
 * Wraps the Retrofit-generated PushServiceApi so every push-service call carries the configured
 * API key and the app's user agent as its app id. The development environment picks one of two
 * base URLs once, when the Retrofit instance is built at construction, so each client stays bound
 * to that host for its lifetime. Each public suspend method runs its request through callApi. That
 * turns HTTP failures into MaBaasApiInvalidStatusCodeException, using the server's parsed error
 * body when it can and the raw HttpException when it cannot.
 */
package com.seldedex.ma2.notification.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.json.UrlAdapter
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class PushServiceApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    okHttpClient: OkHttpClient
) : PushServiceApiClient {
    /**
     * This is a getter, so it is recomputed on each access, but only the Retrofit builder below
     * reads it, once. Sandbox environments map to the IM5 host and public ones to the production
     * host.
     */
    private val baseUrl: String get() {
        return when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
    }

    /**
     * Moshi consults adapters in the order they were added, so UrlAdapter.FACTORY is tried before
     * the reflective Kotlin factory for the types it handles.
     */
    private val pushServiceApi = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory
                    .create(
                        Moshi.Builder()
                            .add(UrlAdapter.FACTORY)
                            .add(KotlinJsonAdapterFactory()).build()
                    )
            ).build()
            .create(PushServiceApi::class.java)

    /**
     * Runs an API call; on failure logs it and, for HTTP errors, wraps the error
     * in [MaBaasApiInvalidStatusCodeException], with the parsed error body when available.
     */
    private inline fun <T> callApi(block: () -> T): T {
        return try {
            block()
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            throw if (e is HttpException) {
                // The error body is read with a separate Moshi that lacks UrlAdapter and is
                // decoded as PushServiceApiCommonErrorResponse. A missing response or body leaves
                // errorResponse null.
                val errorResponse: MaBaasApiErrorResponse? = try {
                    e.response()?.errorBody()?.source()?.let { source ->
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(PushServiceApiCommonErrorResponse::class.java)
                            .fromJson(source)
                    }
                } catch (parseError: Throwable) {
                    // Parse failures are swallowed, so a non-JSON error page, say an HTML 502,
                    // still yields an exception that wraps the original HttpException.
                    null
                }
                if (errorResponse != null) {
                    MaBaasApiInvalidStatusCodeException(errorResponse)
                } else {
                    MaBaasApiInvalidStatusCodeException(e)
                }
            } else {
                // Non-HTTP failures, including network errors and coroutine cancellation, are
                // rethrown unchanged.
                e
            }
        }
    }

    /**
     * Every endpoint method follows this shape: the user agent is sent as appId and the key as
     * apiKey, alongside the caller's request.
     */
    override suspend fun registerDevice(request: RegisterDeviceRequest): RegisterDeviceResponse {
        return callApi {
            pushServiceApi
                .registerDevice(
                    appId = appInfo.userAgent,
                    apiKey = apiKey,
                    request = request
                )
        }
    }

    override suspend fun registerToken(request: RegisterTokenRequest): RegisterTokenResponse {
        return callApi {
            pushServiceApi
                .registerToken(
                    appId = appInfo.userAgent,
                    apiKey = apiKey,
                    request = request
                )
        }
    }

    override suspend fun registerPushTargetKey(request: RegisterPushTargetKeyRequest): RegisterPushTargetKeyResponse {
        return callApi {
            pushServiceApi
                .registerPushTargetKey(
                    appId = appInfo.userAgent,
                    apiKey = apiKey,
                    request = request
                )
        }
    }

    /**
     * Maps to the openPushMessage endpoint, and the request is passed positionally as the last
     * argument.
     */
    override suspend fun registerOpenPushMessage(request: OpenPushMessageRequest): OpenPushMessageResponse {
        return callApi {
            pushServiceApi
                .openPushMessage(
                    appId = appInfo.userAgent,
                    apiKey = apiKey,
                    request
                )
        }
    }

    /**
     * Backed by the push-history endpoint.
     */
    override suspend fun getRemoteNotifications(request: PushHistoryRequest): PushHistoryResponse {
        return callApi {
            pushServiceApi.getPushHistory(
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request
            )
        }
    }

    override suspend fun getPushDetail(request: PushDetailRequest): PushDetailResponse {
        return callApi {
            pushServiceApi.getPushDetail(
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request
            )
        }
    }

    override suspend fun deleteHistory(request: DeleteHistoryRequest): DeleteHistoryResponse {
        return callApi {
            pushServiceApi.deleteHistory(
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request
            )
        }
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so both constants keep their
     * trailing slash.
     */
    companion object {
        private const val API_BASE_URL_IM5 = "https://ps5.staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://ps.production.example/"
    }
}
