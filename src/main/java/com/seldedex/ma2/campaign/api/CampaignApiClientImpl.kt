/*
 * Sends campaign requests to a remote HTTP API through Retrofit and turns HTTP status failures
 * into MaBaasApiInvalidStatusCodeException. Each public method reads the endpoint property, which
 * builds a fresh Retrofit proxy on the host that baseUrl picks from developmentEnvironment. It
 * then forwards its request object together with shared stage, version, app and key values. If the
 * call throws, the catch block runs Plank.dd; an HttpException has its error body parsed through
 * campaignApiErrorResponse and is rethrown as the mapped exception, and any other throwable is
 * rethrown unchanged. No mutable state is kept between calls, so the methods can be called in any
 * order.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Constructor values are fixed for the life of the instance; okHttpClient sits under every
 * Retrofit instance that endpoint builds, so interceptors and timeouts configured on it apply to
 * all calls.
 */
internal class CampaignApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val appInfo: NautilusAppInfo,
    private val okHttpClient: OkHttpClient,
) : CampaignApiClient {

    // Parsed error body of an HTTP error; null when there is none or it cannot be read
    private val Throwable.campaignApiErrorResponse: MaBaasApiErrorResponse?
        get() {
            // The whole read runs inside try, so a body that fails to deserialize yields null
            // instead of a second exception replacing the first.
            return try {
                // Only HttpException carries a Retrofit response; any other throwable takes the
                // else branch and yields null.
                if (this is HttpException) {
                    // Each link in the chain is nullable, and source() reads the response body
                    // stream, which OkHttp lets a caller consume only once.
                    val source = response()?.errorBody()?.source()
                    if (source != null) {
                        // A new Moshi with reflective Kotlin support is built on each read, and
                        // the parsed CampaignApiCommonErrorResponse is returned as this getter's
                        // MaBaasApiErrorResponse type.
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(CampaignApiCommonErrorResponse::class.java)
                            .fromJson(source)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Catching Throwable here also absorbs parse failures on malformed or empty JSON,
                // and the caller then falls back to wrapping the HttpException itself.
                null
            }
        }

    companion object {
        /**
         * Sent as the apiVersion argument on every request below.
         */
        private const val API_VERSION = "1"
    }

    private val baseUrl: String
        get() =
            when (developmentEnvironment) {
                // The host only separates sandbox from public. Staging versus production travels
                // in the stage argument (baasStage) of each call.
                DevelopmentEnvironment.SANDBOX_STAGING,
                DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://sandbox-campaign.example/"
                DevelopmentEnvironment.PUBLIC_STAGING,
                DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://campaign.example/"
            }

    /**
     * Computed on every access: each endpoint call builds a new Moshi, Retrofit and CampaignApi
     * proxy over the same okHttpClient and the baseUrl for this environment.
     */
    private val endpoint: CampaignApi
        get() {
            // addLast gives the reflective Kotlin factory the lowest precedence, after Moshi's
            // built-in adapters.
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val retrofit =
                Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
            // The proxy's suspend functions perform the HTTP call and throw HttpException for a
            // non-2xx status, which is what the catch blocks below test for.
            return retrofit.create(CampaignApi::class.java)
        }

    /**
     * Every endpoint call below sends the same stage, apiVersion, appId and apiKey values and maps errors
     * the same way. Only HTTP status failures become MaBaasApiInvalidStatusCodeException.
     */
    override suspend fun getCommonCampaignList(
        request: GetCommonCampaignListRequest,
    ): GetCommonCampaignListResponse {
        // Example: a 400 reply whose body parses gives an exception built from the parsed error
        // response; a 503 reply with an unreadable body gives one built from the HttpException; an
        // IOException from a dropped connection passes through unchanged.
        return try {
            endpoint.getCommonCampaignList(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            // Plank.dd runs for every failure, HTTP or not, before the type check.
            Plank.dd("callApi failed")
            if (t is HttpException) {
                // let picks the constructor that takes the parsed error response; the elvis falls
                // back to the constructor that takes the HttpException when parsing gave null.
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            // Rethrowing non-HTTP throwables unchanged also lets a CancellationException from a
            // cancelled coroutine propagate, so cancellation is not turned into an API error.
            throw t
        }
    }

    override suspend fun getCommonCampaignCount(
        request: GetCommonCampaignCountRequest,
    ): GetCommonCampaignCountResponse {
        return try {
            endpoint.getCommonCampaignCount(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun getPrivateCampaignList(
        request: GetPrivateCampaignListRequest,
    ): GetPrivateCampaignListResponse {
        return try {
            // The request object is passed through as given; its fields are encoded by the Moshi
            // converter that endpoint installs.
            endpoint.getPrivateCampaignList(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun getPrivateCampaignCount(
        request: GetPrivateCampaignCountRequest,
    ): GetPrivateCampaignCountResponse {
        return try {
            // Reading endpoint again here means this count call and the matching list call never
            // share a Retrofit instance, only the okHttpClient beneath them.
            endpoint.getPrivateCampaignCount(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun getFavoriteShopCampaignList(
        request: GetFavoriteShopCampaignListRequest,
    ): GetFavoriteShopCampaignListResponse {
        return try {
            // appId is filled from appInfo.userAgent, as in every other call in this class.
            endpoint.getFavoriteShopCampaignList(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun getFavoriteShopCampaignCount(
        request: GetFavoriteShopCampaignCountRequest,
    ): GetFavoriteShopCampaignCountResponse {
        return try {
            endpoint.getFavoriteShopCampaignCount(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun registerCampaign(
        request: RegisterCampaignRequest
    ): RegisterCampaignResponse {
        return try {
            // The same catch logic applies here, so a failed status surfaces as
            // MaBaasApiInvalidStatusCodeException and a network failure surfaces as the original
            // throwable.
            endpoint.registerCampaign(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }

    override suspend fun getCampaignCategoryList(
        request: GetCampaignCategoryListRequest,
    ): GetCampaignCategoryListResponse {
        return try {
            // A new method added after this one needs the same catch block to keep the error
            // contract that the KDoc on getCommonCampaignList describes.
            endpoint.getCampaignCategoryList(
                stage = developmentEnvironment.baasStage,
                apiVersion = API_VERSION,
                appId = appInfo.userAgent,
                apiKey = apiKey,
                request = request,
            )
        } catch (t: Throwable) {
            Plank.dd("callApi failed")
            if (t is HttpException) {
                throw t.campaignApiErrorResponse
                    ?.let(::MaBaasApiInvalidStatusCodeException)
                    ?: MaBaasApiInvalidStatusCodeException(t)
            }
            throw t
        }
    }
}
