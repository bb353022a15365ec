/*
 * Exposes one suspend method per ContentApi endpoint, each taking only the request object and
 * forwarding it through call, which adds the environment's baasStage, the fixed version, the app's
 * user agent and the API key. The Retrofit proxy behind it is created lazily, so nothing
 * network-related is built until the first request. Callers get either the decoded response or an
 * exception.
 */
package com.seldedex.ma2.content.api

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
 * Content API client: fills in stage, version and headers, and turns HTTP failures into
 * MaBaasApiInvalidStatusCodeException (with the parsed error body when there is one), as
 * PointApiClientImpl does.
 */
internal class ContentApiClient(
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
     * Both sandbox environments use the staging base URL and both public ones use the production
     * URL; because the when has no else branch, a new DevelopmentEnvironment value fails to
     * compile until it is mapped here.
     */
    private val api: ContentApi by lazy {
        val baseUrl = when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
        Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
            .build().create(ContentApi::class.java)
    }

    /**
     * Calls block with the API as receiver and the four shared values in the order each ContentApi
     * method expects them, so each public method below is a one-line lambda.
     */
    private suspend fun <T> call(block: suspend ContentApi.(stage: String, version: String, agent: String, key: String) -> T): T {
        return try {
            api.block(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey)
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // Catching Throwable also catches coroutine cancellation and I/O or decoding failures;
            // these are rethrown unchanged, and only HttpException is mapped.
            if (e !is HttpException) throw e
            // A missing response or error body yields null, and any failure while parsing it is
            // swallowed into null, so the fallback exception wraps the HttpException itself.
            val errorResponse = try {
                e.response()?.errorBody()?.source()?.let {
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(ContentApiCommonErrorResponse::class.java).fromJson(it)
                }
            } catch (dontWorry: Throwable) {
                null
            }
            throw errorResponse?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
        }
    }

    suspend fun getCategoryList(request: CategoryListRequest) = call { s, v, a, k -> getCategoryList(s, v, a, k, request) }
    suspend fun getCommonContentList(request: CommonContentListRequest) = call { s, v, a, k -> getCommonContentList(s, v, a, k, request) }
    suspend fun getPrivateContentList(request: PrivateContentListRequest) = call { s, v, a, k -> getPrivateContentList(s, v, a, k, request) }
    suspend fun getFavoriteShopContentList(request: FavoriteShopContentListRequest) = call { s, v, a, k -> getFavoriteShopContentList(s, v, a, k, request) }
    suspend fun getFavoriteContentList(request: FavoriteContentListRequest) = call { s, v, a, k -> getFavoriteContentList(s, v, a, k, request) }
    suspend fun setFavoriteContent(request: SetFavoriteContentRequest) = call { s, v, a, k -> setFavoriteContent(s, v, a, k, request) }
    suspend fun setContentViewLog(request: SetContentViewLogRequest) = call { s, v, a, k -> setContentViewLog(s, v, a, k, request) }
}
