/*
 * Wraps IdentifyApi so that each call gets the environment's stage, the API version, the user
 * agent and the key. HTTP failures become MaBaasApiInvalidStatusCodeException, carrying the parsed
 * error body when it can be read. The base URL is chosen once, from the environment, at
 * construction.
 */
package com.seldedex.ma2.identify.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Calls the identify API; a non-2xx answer becomes MaBaasApiInvalidStatusCodeException. */
internal class IdentifyApiClient(
    private val apiKey: String,
    private val environment: DevelopmentEnvironment,
    private val appInfo: NautilusAppInfo,
    okHttpClient: OkHttpClient
) {
    /**
     * Reflection adapter for Kotlin classes, shared by the response converter and the error-body
     * parsing.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    private val api: IdentifyApi = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(
            when (environment) {
                // Both sandbox environments use the staging host and both public ones the other
                // host; the stage path segment comes separately from environment.baasStage.
                DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://staging-api.example/"
                DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://api.example/"
            }
        )
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(IdentifyApi::class.java)

    /**
     * Only HttpException, a non-2xx answer, is converted; other failures such as network errors
     * propagate unchanged.
     */
    private suspend fun <T> call(block: suspend IdentifyApi.(String, String, String, String) -> T): T = try {
        api.block(environment.baasStage, API_VERSION, appInfo.userAgent, apiKey)
    } catch (e: HttpException) {
        // An error body that is missing, malformed or not an identify body becomes null, so the
        // status-code exception is still thrown.
        val body = try {
            e.response()?.errorBody()?.source()?.let { moshi.adapter(IdentifyApiCommonErrorResponse::class.java).fromJson(it) }
        } catch (t: Throwable) {
            null
        }
        throw body?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
    }

    /**
     * Arguments are passed in the interface's order: stage, version, user agent, key.
     */
    suspend fun getPId(request: GetPIdRequest) = call { s, v, a, k -> getPId(s, v, a, k, request) }
    suspend fun sendManageCode(request: SendManageCodeRequest) = call { s, v, a, k -> sendManageCode(s, v, a, k, request) }
    suspend fun registerLogin(request: RegisterLoginRequest) = call { s, v, a, k -> registerLogin(s, v, a, k, request) }
    suspend fun registerLogout(request: RegisterLogoutRequest) = call { s, v, a, k -> registerLogout(s, v, a, k, request) }

    private companion object {
        const val API_VERSION = "1"
    }
}
