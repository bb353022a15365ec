/*
 * Asks the server whether the running app version needs an update and reports the answer through a
 * Callback. checkVersion sends the request on an IO coroutine. It turns either the response or the
 * caught exception into a lambda and posts that lambda to the main looper, so each callback method
 * runs on the main thread. Before parsing, an HTTP failure passes through toStatusException, which
 * reads its error body so that VersioningApiError.parse can recognise a server-side check error.
 */
package com.seldedex.ma2.appversioning

import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.appversioning.api.AppSettingApi
import com.seldedex.ma2.appversioning.api.AppSettingApiCommonErrorResponse
import com.seldedex.ma2.appversioning.api.CheckAppVersionRequest
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Asks the server whether this app version must or may be updated (check_app_version) and tells
 * the callback on the main thread: a forced update wins over a recommended one.
 */
object NautilusVersioning : NautilusCore by NautilusApp {

    interface Callback {
        fun onNoUpdateAvailable()
        fun onAppUpdateRequired()
        fun onAppUpdateAvailable()
        fun onApiProcessFailureCheckAppVersion(error: VersioningApiError)
        fun onFailureCheckAppVersion(exception: Exception)
    }

    private const val API_VERSION = "1"
    /**
     * SupervisorJob keeps one failed check from cancelling the scope, so later checkVersion calls
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The response converter and toStatusException share this instance, so error bodies are read
     * with the same adapters as normal answers; addLast places the reflective Kotlin factory after
     * any other adapter.
     */
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /**
     * This is a getter, not a stored value: every read builds a new Retrofit client for the
     * current environment, and checkVersion reads it once per check.
     */
    private val api: AppSettingApi
        get() = Retrofit.Builder()
            .client(NetworkUtil.okHttpClient(NetworkClientSettings.default))
            .baseUrl(
                when (nautilusConfig.environment) {
                    // Both sandbox environments share this base URL; which one of the pair is
                    // meant reaches the request only through the baasStage path segment.
                    DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://staging-api.example/"
                    DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://api.example/"
                }
            )
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(AppSettingApi::class.java)

    fun checkVersion(callback: Callback) {
        scope.launch {
            // Each branch yields a callback reference instead of calling it, so the single post
            // below delivers every outcome.
            val outcome: () -> Unit = try {
                val response = api.checkAppVersion(
                    nautilusConfig.environment.baasStage, API_VERSION, nautilusAppInfo.userAgent, nautilusApiKey,
                    CheckAppVersionRequest(
                        appVersion = nautilusAppInfo.appVersion,
                        appLocale = nautilusAppInfo.appLocale,
                        osVersion = nautilusAppInfo.osVersion,
                        shopAccountAppId = NautilusIdentify.shopAccountAppId,
                        cId = NautilusIdentify.cId,
                        pId = NautilusIdentify.getCurrentUser()?.pId
                    )
                )
                // The order of the branches decides ties: a response with both flags set reports a
                // required update, never just an available one.
                when {
                    response.flgForcedUpdate -> callback::onAppUpdateRequired
                    response.flgRecommendUpdate -> callback::onAppUpdateAvailable
                    else -> callback::onNoUpdateAvailable
                }
            } catch (e: Exception) {
                Plank.de(e)
                // A null result means the failure carried no check error body;
                // onFailureCheckAppVersion then gets the original exception, not the wrapped one.
                val error = VersioningApiError.parse(toStatusException(e))
                if (error != null) {
                    { callback.onApiProcessFailureCheckAppVersion(error) }
                } else {
                    { callback.onFailureCheckAppVersion(e) }
                }
            }
            mainHandler.post(outcome)
        }
    }

    private fun toStatusException(e: Exception): Exception {
        if (e !is HttpException) return e
        val body = try {
            e.response()?.errorBody()?.source()?.let { moshi.adapter(AppSettingApiCommonErrorResponse::class.java).fromJson(it) }
        } catch (t: Throwable) {
            null
        }
        return body?.let { MaBaasApiInvalidStatusCodeException(it) } ?: MaBaasApiInvalidStatusCodeException(e)
    }
}
