/*
 * Entry point for check-in. initialize runs under a mutex and requires NautilusApp to be
 * initialized already; it registers the module, builds the config and the API client, registers
 * itself as an event sender, and only then records SUCCESS. checkIn builds a CheckInRequest from
 * app info, identifiers from the delegated interfaces and the caller's arguments, then sends it on
 * an IO coroutine. A CoroutineExceptionHandler routes anything thrown there through parseError to
 * the listener. moduleStatus combines the stored status with NautilusIdentify's status and
 * NautilusConfig.isActive.
 */
package com.seldedex.ma2.checkin

import android.location.Location

import com.seldedex.ma2.checkin.api.CheckInApiClient
import com.seldedex.ma2.checkin.api.CheckInApiClientImpl
import com.seldedex.ma2.checkin.api.CheckInApiCommonErrorResponse
import com.seldedex.ma2.checkin.api.CheckInRequest
import com.seldedex.ma2.checkin.config.NautilusCheckInConfig
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusEventSender
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * NautilusCheckInの入り口となるクラス
 */
object NautilusCheckIn :
    NautilusModule,
    NautilusCore by NautilusApp,
    NautilusIdentifyModule by NautilusIdentify,
    NautilusEventSender,
    NautilusLatestLocationFeeder by NautilusApp {

    private val initializeMutex = Mutex()
    /**
     * Written only inside initialize; the public moduleStatus derives the reported value from it.
     */
    private var _moduleStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * Assigned by initialize; calling checkIn before initialize has run throws on access, and the
     * exception handler reports that through onFailure.
     */
    private lateinit var apiClient: CheckInApiClient

    /**
     * Readable inside the module but set only here, and rebuilt on each initialize that does not
     * find SUCCESS.
     */
    internal lateinit var config: NautilusCheckInConfig
        private set

    private val sendEventScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * 初期化.既に初期化が完了している場合は処理を終了する。
     */
    override suspend fun initialize() {
        // The suspending caller resumes only after the locked block finishes or throws.
        withContext(Dispatchers.IO) {
            // 初期化中の複数書き込みを禁止する為Initializeは直列化
            initializeMutex.withLock {
                // If NautilusApp is not initialized, the status is reset and the caller receives
                // an IllegalStateException before anything is registered.
                if (!NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusCheckIn:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}")
                }

                // NautilusAppに自分自身を登録
                NautilusApp.addModule(this@NautilusCheckIn)

                // 既に初期化ステータスが成功の場合は、処理を行わない
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    // Leaves the locked block, which releases the mutex, without rebuilding the
                    // config or the client.
                    return@withContext
                } else {
                    // 設定の生成
                    config = NautilusCheckInConfig(NautilusConfig)

                    // ログレベル設定
                    NetworkUtil.setLogLevel(nautilusLogLevel)

                    // CheckIn API Client生成
                    apiClient = CheckInApiClientImpl(
                        apiKey = nautilusApiKey,
                        developmentEnvironment = nautilusConfig.environment,
                        appInfo = nautilusAppInfo,
                        okHttpClient = NetworkUtil.okHttpClient(
                            NetworkClientSettings(config.networkTimeoutTime)
                        )
                    )

                    // イベント送信モジュールに登録
                    NautilusApp.addEventSender(this@NautilusCheckIn)

                    // Set last, so SUCCESS is recorded only after the config, the client and the
                    // event-sender registration have all completed; an exception before this
                    // leaves the earlier status.
                    _moduleStatus = NautilusModuleStatus.SUCCESS
                }
            }
        }
    }

    /**
     * NautilusIdentifyと設定の状態から自身の[NautilusModuleStatus]を算出して返す
     * NautilusIdentifyが[NautilusModuleStatus.UNAVAILABLE]の場合は、それに従う
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            // The order of the branches matters: UNAVAILABLE from identify wins even before this
            // module is initialized. For example, identify UNAVAILABLE with a local UNINITIALIZED
            // status yields UNAVAILABLE.
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> {
                NautilusModuleStatus.UNAVAILABLE
            }
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> {
                NautilusModuleStatus.UNINITIALIZED
            }
            // Needs both conditions. For example, local SUCCESS with identify SUCCESS but isActive
            // false falls through to RESTRICTED.
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS &&
                    NautilusConfig.isActive -> {
                NautilusModuleStatus.SUCCESS
            }
            else -> {
                NautilusModuleStatus.RESTRICTED
            }
        }

    /**
     * NautilusAppのConfigファイル名
     */
    override val configFileName: String
        get() = "dortalor-checkin.json"

    /**
     * イベント送信
     */
    override fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?) {
        // Returns at once; the body runs later on the shared IO scope.
        sendEventScope.launch {
            Plank.dd("sendEvent start:${eventType}")

            Plank.dd("sendEvent end")
        }
    }

    /*
     * checkInの結果を受け取るリスナー
     */
    interface NautilusCheckInResponseListener {
        /**
         * checkInDeviceManageId is passed straight from the API response and may be null.
         */
        fun onSuccess(checkInDeviceManageId: Int?)
        /**
         * Receives server error bodies of type CheckInApiCommonErrorResponse, converted by
         * parseError.
         */
        fun onApiProcessFailure(error: CheckInApiError)
        /**
         * Receives every other failure, including non-Exception throwables wrapped by parseError.
         */
        fun onFailure(exception: Exception)
    }

    /**
     * Check-inを行う
     *
     * 結果は[responseListener]に通知される
     */
    @JvmStatic
    fun checkIn(
        checkInKey: String,
        checkInDeviceType: CheckInDeviceType,
        location: Location?,
        responseListener: NautilusCheckInResponseListener
    ) {
        // Each call creates its own scope and returns immediately; the handler passed here
        // receives any exception from the request or the send.
        CoroutineScope(Job() + Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = CheckInRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                checkInKey = checkInKey,
                checkInDeviceType = checkInDeviceType.typeValue,
                latitude = location?.latitude.toLocationString(),
                longitude = location?.longitude.toLocationString()

            ).let { request ->
                apiClient.checkIn(request)
            }
            // Reached only if apiClient.checkIn returns without throwing; anything thrown earlier
            // goes to the handler instead.
            responseListener.onSuccess(response.checkInDeviceManageId)
        }
    }

    /**
     * Classifies a throwable. An invalid-status exception carrying a CheckInApiCommonErrorResponse
     * becomes a CheckInApiError, which keeps the error code both as a NautilusErrorCode and as its
     * raw string. Any other Exception passes through unchanged, and any other Throwable is wrapped
     * in a new Exception.
     */
    fun Throwable.parseError(
        onApiProcessFailure: (CheckInApiError) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // APIExceptionのパース
        when {
            // MaBaasApiInvalidStatusCodeExceptionの場合
            this is MaBaasApiInvalidStatusCodeException &&
                    errorResponse is CheckInApiCommonErrorResponse -> {
                (errorResponse as CheckInApiCommonErrorResponse).let { errorBody ->
                    onApiProcessFailure(
                        CheckInApiError(
                            date = NautilusZonedDateTime(errorBody.date),
                            errorMessage = errorBody.errorMessage,
                            errorCode = NautilusErrorCode.fromValue(errorBody.errorCode),
                            errorCodeString = errorBody.errorCode.toString(),
                            pId = errorBody.pId
                        )
                    )
                }
            }
            // Exceptionはこちら
            this is Exception -> {
                // Reached by an invalid-status exception whose body is not the common error type,
                // as well as by any other Exception.
                onFailure(this)
                return
            }
            else -> {
                onFailure(Exception("Unexpected!!"))
            }
        }
    }

    /**
     * Binds the handler to one listener: it logs the throwable, then hands it to parseError with
     * that listener's two failure methods.
     */
    private fun createCoroutineExceptionHandler(responseListener: NautilusCheckInResponseListener): CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Plank.de(exception)
                exception.parseError(
                    onApiProcessFailure = responseListener::onApiProcessFailure,
                    onFailure = responseListener::onFailure
                )
            }
        }
}
