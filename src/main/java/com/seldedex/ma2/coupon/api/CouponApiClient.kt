/*
 * Wraps CouponApi so that callers pass only a request object, and maps HTTP failures to
 * MaBaasApiInvalidStatusCodeException. The Retrofit proxy is built lazily on first use, with the
 * base URL chosen from developmentEnvironment. Each public method hands a lambda to call, which
 * runs it with CouponApi as receiver and the stage, version, user agent and key taken from this
 * instance. When a call fails with an HttpException, call tries to parse the error body as
 * CouponApiCommonErrorResponse. It then throws the parsed-error form of the exception if that
 * works, or the HttpException form otherwise.
 */
package com.seldedex.ma2.coupon.api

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
 * Coupon API client: fills in stage, version and headers, and turns HTTP failures into
 * MaBaasApiInvalidStatusCodeException (with the parsed error body when there is one), as
 * PointApiClientImpl does.
 */
internal class CouponApiClient(
    val apiKey: String,
    val developmentEnvironment: DevelopmentEnvironment,
    val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient
) {
    /**
     * Shared by every instance. API_VERSION fills the {version} path segment of each endpoint.
     */
    companion object {
        private const val API_BASE_URL_IM5 = "https://api-staging.example/"
        private const val API_BASE_URL_PRODUCTION = "https://api.example/"
        private const val API_VERSION = "1"
    }

    /**
     * Built on the first request, not in the constructor, so a client that is never used creates
     * no Retrofit instance. Later calls reuse the same proxy.
     */
    private val api: CouponApi by lazy {
        // The when is used as a value and has no else branch, so adding an environment constant
        // stops compilation here until it is mapped. Both sandbox environments share one URL and
        // both public environments share the other.
        val baseUrl = when (developmentEnvironment) {
            DevelopmentEnvironment.SANDBOX_STAGING,
            DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING,
            DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
        // Using addLast puts the reflective Kotlin adapter behind Moshi's built-in adapters, so
        // those take precedence for the types they handle.
        Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
            .build().create(CouponApi::class.java)
    }

    /**
     * The block is an extension lambda on CouponApi, so inside it the interface methods are called
     * on the lazy proxy with the four values passed in as arguments.
     */
    private suspend fun <T> call(block: suspend CouponApi.(stage: String, version: String, agent: String, key: String) -> T): T {
        return try {
            api.block(developmentEnvironment.baasStage, API_VERSION, appInfo.userAgent, apiKey)
        } catch (e: Throwable) {
            // Catching Throwable also catches coroutine CancellationException, and that is logged
            // here but rethrown unchanged on the next line, so cancellation still propagates.
            Plank.dd("callApi failed")
            if (e !is HttpException) throw e
            // For example, a 400 response whose body parses as CouponApiCommonErrorResponse
            // becomes the exception built from that object. An empty, missing or malformed body
            // instead leaves this null.
            val errorResponse = try {
                e.response()?.errorBody()?.source()?.let {
                    // A separate Moshi instance is built for each failed call, only to read the
                    // error body.
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(CouponApiCommonErrorResponse::class.java).fromJson(it)
                }
            } catch (dontWorry: Throwable) {
                // A parse failure is swallowed so that the original HTTP error, not the parse
                // error, reaches the caller.
                null
            }
            throw errorResponse?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
        }
    }

    /**
     * Inside the lambda the five-argument getCategoryList resolves to the CouponApi method on the
     * receiver, not to this one-argument wrapper, so there is no recursion. Each line below
     * follows the same pattern and returns the interface's response type.
     */
    suspend fun getCategoryList(request: CategoryListRequest) = call { s, v, a, k -> getCategoryList(s, v, a, k, request) }
    suspend fun getCommonCouponCount(request: CommonCouponCountRequest) = call { s, v, a, k -> getCommonCouponCount(s, v, a, k, request) }
    suspend fun getCommonCouponList(request: CommonCouponListRequest) = call { s, v, a, k -> getCommonCouponList(s, v, a, k, request) }
    suspend fun getPrivateCouponCount(request: PrivateCouponCountRequest) = call { s, v, a, k -> getPrivateCouponCount(s, v, a, k, request) }
    suspend fun getPrivateCouponList(request: PrivateCouponListRequest) = call { s, v, a, k -> getPrivateCouponList(s, v, a, k, request) }
    suspend fun getFavoriteShopCouponCount(request: FavoriteShopCouponCountRequest) = call { s, v, a, k -> getFavoriteShopCouponCount(s, v, a, k, request) }
    suspend fun getFavoriteShopCouponList(request: FavoriteShopCouponListRequest) = call { s, v, a, k -> getFavoriteShopCouponList(s, v, a, k, request) }
    suspend fun getPrizeCouponCount(request: PrizeCouponCountRequest) = call { s, v, a, k -> getPrizeCouponCount(s, v, a, k, request) }
    suspend fun getPrizeCouponList(request: PrizeCouponListRequest) = call { s, v, a, k -> getPrizeCouponList(s, v, a, k, request) }
    suspend fun getFavoriteCouponList(request: FavoriteCouponListRequest) = call { s, v, a, k -> getFavoriteCouponList(s, v, a, k, request) }
    suspend fun setFavoriteCoupon(request: SetFavoriteCouponRequest) = call { s, v, a, k -> setFavoriteCoupon(s, v, a, k, request) }
    suspend fun useCoupon(request: UseCouponRequest) = call { s, v, a, k -> useCoupon(s, v, a, k, request) }
    suspend fun setCouponViewLog(request: SetCouponViewLogRequest) = call { s, v, a, k -> setCouponViewLog(s, v, a, k, request) }
    suspend fun publishPrizeCoupon(request: PublishPrizeCouponRequest) = call { s, v, a, k -> publishPrizeCoupon(s, v, a, k, request) }
}
