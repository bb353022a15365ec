/*
 * Carries out the shop API over Retrofit. Each public method hands call a lambda that invokes the
 * matching ShopApi endpoint with the environment's stage, the fixed version, the app's user agent
 * and the key. The Retrofit proxy is built lazily on first use, and non-HTTP throwables pass
 * through unchanged.
 */
package com.seldedex.ma2.shop.api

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
 * Shop API client. Each call goes to the host chosen from developmentEnvironment, and HTTP
 * failures become MaBaasApiInvalidStatusCodeException (with the parsed error body when there is
 * one), as in the point client.
 */
internal class ShopApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) : ShopApiClient {

    companion object {
        private const val API_BASE_URL_IM5 = "https://api-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://api.example/"
        private const val API_VERSION = "1"
    }

    /**
     * Sandbox environments go to the staging host and public ones to production. As a when
     * expression it must cover every DevelopmentEnvironment value, so a new value needs a branch
     * here.
     */
    private fun getBaseUrl() = when (developmentEnvironment) {
        DevelopmentEnvironment.SANDBOX_STAGING,
        DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
        DevelopmentEnvironment.PUBLIC_STAGING,
        DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
    }

    /**
     * One Moshi instance converts responses and also parses error bodies. KotlinJsonAdapterFactory
     * is added last, so more specific adapters win.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * Lazy, so the base URL is read once, on the first call, and kept for the life of this client.
     */
    private val api: ShopApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(ShopApi::class.java)
    }

    /** Runs [block] with stage, version, user agent and key, mapping HTTP errors. */
    private suspend fun <T> call(block: suspend ShopApi.(String, String, String, String) -> T): T =
        try {
            api.block(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey)
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // After the log line, cancellation and every other non-HTTP throwable are rethrown as
            // they are.
            if (e !is HttpException) throw e
            // Any failure while reading or parsing the error body becomes null, so the
            // HttpException itself is wrapped instead.
            val errorResponse = runCatching {
                e.response()?.errorBody()?.source()?.let {
                    moshi.adapter(ShopApiCommonErrorResponse::class.java).fromJson(it)
                }
            }.getOrNull()
            throw if (errorResponse != null) MaBaasApiInvalidStatusCodeException(errorResponse)
            else MaBaasApiInvalidStatusCodeException(e)
        }

    /**
     * Inside the lambda ShopApi is the receiver, so the five-argument findShop resolves to the
     * endpoint and not to this override.
     */
    override suspend fun findShop(request: FindShopRequest) =
        call { s, v, u, k -> findShop(s, v, u, k, request) }

    override suspend fun shopList(request: ShopListRequest) =
        call { s, v, u, k -> shopList(s, v, u, k, request) }

    override suspend fun shopDetail(request: ShopDetailRequest) =
        call { s, v, u, k -> shopDetail(s, v, u, k, request) }

    override suspend fun getShopSearchTagList(request: ShopSearchTagListRequest) =
        call { s, v, u, k -> getShopSearchTagList(s, v, u, k, request) }

    override suspend fun getFavoriteShopList(request: FavoriteShopListRequest) =
        call { s, v, u, k -> getFavoriteShopList(s, v, u, k, request) }

    override suspend fun setFavoriteShop(request: SetFavoriteShopRequest) =
        call { s, v, u, k -> setFavoriteShop(s, v, u, k, request) }

    override suspend fun migrateFavoriteShop(request: MigrateFavoriteShopRequest) =
        call { s, v, u, k -> migrateFavoriteShop(s, v, u, k, request) }
}
