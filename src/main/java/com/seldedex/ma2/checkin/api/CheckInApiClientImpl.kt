/*
 * Sends a check-in request to the check-in API and converts HTTP error responses into
 * MaBaasApiInvalidStatusCodeException. Each call builds a Retrofit service whose base URL comes
 * from the development environment, then posts with the environment's stage, API version "2", the
 * app's user agent and the API key. Other errors are rethrown unchanged.
 */
package com.seldedex.ma2.checkin.api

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

internal class CheckInApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : CheckInApiClient {

    companion object {
        private const val API_BASE_URL_IM5 = "https://checkin-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://checkin.example"
        private const val API_VERSION = "2"
    }

    /**
     * 開発環境に応じたベースURLを返す.
     *
     * @return その場合のベースURL.
     */
    private fun getBaseUrl(): String {
        // With no else branch, this when compiles only if these cases cover every
        // DevelopmentEnvironment value, so a new value needs a branch here.
        return when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
    }

    private fun getCheckInApi(): CheckInApi {
        // A new Retrofit instance and Moshi are built on every call; only okHttpClient is shared.
        return Retrofit.Builder().client(okHttpClient)
            .baseUrl(getBaseUrl())
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                )
            )
            .build()
            .create(CheckInApi::class.java)
    }

    override suspend fun checkIn(request: CheckInRequest): CheckInResponse {
        return try {
            // The arguments follow CheckInApi.checkIn's order: stage path, version path,
            // User-Agent header, secret header, then body.
            getCheckInApi().checkIn(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey, request)
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // Errors other than HttpException skip this block and reach the rethrow below.
            if(e is HttpException) {
                // エラーボディを解析できた場合はその内容を、できなかった場合は元の例外を包んで throw する
                val maybeErrorResponse = runCatching {
                    // A missing body or JSON that fails to parse yields null through runCatching,
                    // which selects the branch that wraps e.
                    e.response()?.errorBody()?.source()?.let {
                        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                            .adapter(CheckInApiCommonErrorResponse::class.java)
                        adapter.fromJson(it)
                    }
                }.getOrNull()
                if (maybeErrorResponse != null) {
                    throw MaBaasApiInvalidStatusCodeException(maybeErrorResponse)
                } else {
                    throw MaBaasApiInvalidStatusCodeException(e)
                }
            }
            throw e
        }
    }
}
