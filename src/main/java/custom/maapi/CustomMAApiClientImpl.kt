/*
 * Implements the client by building a Moshi-backed Retrofit service whose base URL depends on the
 * development environment, then calling the migration endpoint through it. The Retrofit service is
 * rebuilt on every call, reusing the injected OkHttpClient. HTTP error responses are turned into
 * MaBaasApiInvalidStatusCodeException, which carries the parsed error body when it can be read.
 * Other failures are rethrown unchanged.
 */
package custom.maapi

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import custom.maapi.request.MigrateLoginLogRequest
import custom.maapi.response.MigrateLoginLogErrorResponse
import custom.maapi.response.MigrateLoginLogResponse
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class CustomMAApiClientImpl(
    override val apiKey: String,
    override val developmentEnvironment: DevelopmentEnvironment,
    override val userAgent: String,
    private val okHttpClient: OkHttpClient
) : CustomMAApiClient {

    companion object {
        /**
         * Substituted into the {version} path segment of every request.
         */
        private const val API_VERSION = "1"

        private const val API_BASE_URL_PRODUCTION = "https://api.example/"

        private const val API_BASE_URL_IM5 = "https://staging-api.example/"
    }

    /**
     * Both sandbox environments map to the staging host and both public ones to the production
     * host. Because this when expression has no else branch, any new environment value must be
     * mapped here before it compiles.
     */
    private fun getBaseUrl() = when (developmentEnvironment) {
        DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5

        DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION

    }

    private fun getCustomApi(): CustomMAApi {
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(getBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            ))
            .build()

        return retrofit.create(CustomMAApi::class.java)
    }

    /**
     * The stage path segment comes from the environment's baasStage. The user agent is sent in the
     * User-Agent header, and the API key in the secret header.
     */
    override suspend fun migrateLoginLog(request: MigrateLoginLogRequest): MigrateLoginLogResponse {
        try {
            return getCustomApi().migrateLoinLog(
                developmentEnvironment.baasStage, API_VERSION, userAgent, apiKey, request
            )
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            // Only HttpException, meaning Retrofit received a non-2xx response, is translated.
            // Other exceptions skip this block.
            if (e is HttpException) {
                // Parse the error body if possible; any parse failure falls back to wrapping the HttpException
                val errorResponse: MaBaasApiErrorResponse? = try {
                    // The error body is decoded as MigrateLoginLogErrorResponse and stored as the
                    // MaBaasApiErrorResponse it is assigned to. A missing response or body yields
                    // null.
                    e.response()?.errorBody()?.source()?.let { source ->
                        Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(MigrateLoginLogErrorResponse::class.java)
                            .fromJson(source)
                    }
                } catch (ignored: Throwable) {
                    // A body that fails to decode becomes null here, so the exception below wraps
                    // the original HttpException instead.
                    null
                }
                throw if (errorResponse != null) {
                    MaBaasApiInvalidStatusCodeException(errorResponse)
                } else {
                    MaBaasApiInvalidStatusCodeException(e)
                }
            }
            // Network, serialization and other non-HTTP failures propagate as they were thrown.
            throw e
        }
    }
}
