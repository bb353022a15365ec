/*
 * Runs the push notification module as a process-wide singleton: it registers the device and its
 * token with a push service, records message opens, fetches message lists and push details, and
 * deletes history. initialize() must follow NautilusApp's initialization; it builds config and
 * apiClient, and checkModuleState gates calls on moduleStatus, which is derived from local status,
 * NautilusIdentify and NautilusConfig.isActive. The device ID returned by registration is
 * persisted through cryptographyUtil and reread on each access, so token and open-message calls
 * depend on an earlier registration. Listener methods launch on Dispatchers.IO and route failures
 * through parseError; suspend variants throw instead.
 */
package com.seldedex.ma2.notification

import android.app.Activity
import android.location.Location
import android.os.Bundle
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUnavailableException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.notification.api.OpenPushMessageRequest
import com.seldedex.ma2.notification.api.PushDetailRequest
import com.seldedex.ma2.notification.api.PushServiceApiClient
import com.seldedex.ma2.notification.api.PushServiceApiClientImpl
import com.seldedex.ma2.notification.api.PushServiceApiCommonErrorResponse
import com.seldedex.ma2.notification.api.RegisterDeviceRequest
import com.seldedex.ma2.notification.api.RegisterTokenRequest
import com.seldedex.ma2.notification.config.NautilusNotificationConfig
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * Being a Kotlin object, all state below is shared by every caller in the process; the core,
 * identify and location-feeder interfaces are satisfied by delegating to NautilusApp and
 * NautilusIdentify.
 */
object NautilusNotification : NautilusModule,
    NautilusCore by NautilusApp,
    NautilusIdentifyModule by NautilusIdentify,
    NautilusLatestLocationFeeder by NautilusApp {

    /**
     * The single storage key for the notification device ID; save, load and remove all use it, so
     * changing it would leave a previously stored ID unreadable.
     */
    private const val KEY_PUSH_DEVICE_ID = "PushDeviceID"
    /**
     * Assigned only inside execInitialize, before currentStatus becomes SUCCESS; reading it before
     * a successful initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var config: NautilusNotificationConfig
        private set
    /**
     * Built in execInitialize from the API key, environment, app info and an OkHttp client whose
     * timeout comes from config; request methods call checkModuleState first, which rejects the
     * UNINITIALIZED state before this property is read.
     */
    internal lateinit var apiClient: PushServiceApiClient
    /**
     * Long-lived scope owned by the object and used only by registerOpenPushMessage, whereas the
     * other entry points create a fresh scope on each call.
     */
    private val registerOpenPushMessageScope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Serializes initialize so concurrent callers cannot both build config and apiClient; a second
     * caller waits, then sees SUCCESS and returns early.
     */
    private val initializeMutex = Mutex()
    /**
     * Backed by cryptographyUtil rather than a field: each read calls loadPushDeviceId and each
     * write either persists a non-blank value or removes the stored one, so setting "" or null
     * deletes the key; the setter is private, so only this object's registration calls change it.
     */
    var notificationDeviceId: String?
        get() {
            return loadPushDeviceId()
        }
        /**
         * A blank or null value goes through removePushDeviceId, which calls
         * checkModuleState(false) and therefore throws when the module is UNINITIALIZED or
         * UNAVAILABLE.
         */
        private set(value) {
            if (!value.isNullOrBlank()) {
                savePushDeviceId(value)
            } else {
                removePushDeviceId()
            }
        }

    /**
     * Set to true only after a registerToken call returns without throwing, in registerDevice and
     * in the internal registerDeviceToken; nothing in this object sets it back to false.
     */
    internal var deviceTokenSendSucceeded = false

    /**
     * Runs on Dispatchers.IO under initializeMutex; currentStatus becomes SUCCESS only after
     * config and apiClient are both assigned, so an exception while building them leaves the
     * status unchanged and a later call retries the whole setup.
     */
    private suspend fun execInitialize() = withContext(Dispatchers.IO) {
        initializeMutex.withLock {
            if (!NautilusApp.initialized) {
                // Reset before throwing so that moduleStatus reports UNINITIALIZED, unless
                // identify is UNAVAILABLE, and checkModuleState rejects later calls.
                currentStatus = NautilusModuleStatus.UNINITIALIZED
                throw IllegalStateException("NautilusNotification:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}")
            }

            // Registration with NautilusApp comes before the already-initialized check, so every
            // repeated initialize call still calls addModule.
            NautilusApp.addModule(this@NautilusNotification)
            if (currentStatus == NautilusModuleStatus.SUCCESS) {
                Plank.w("initialize abort:already initialized")
                // A repeated call returns here and keeps the existing config and apiClient instead
                // of rebuilding them.
                return@withContext
            }

            config = NautilusNotificationConfig(NautilusConfig)

            NetworkUtil.setLogLevel(nautilusLogLevel)

            apiClient = PushServiceApiClientImpl(
                    nautilusApiKey,
                    nautilusConfig.environment,
                    nautilusAppInfo,
                    NetworkUtil.okHttpClient(
                            NetworkClientSettings(config.networkTimeoutTime)
                    )
            )
            currentStatus = NautilusModuleStatus.SUCCESS
        }
    }

    /**
     * Suspends until execInitialize finishes; throws IllegalStateException when NautilusApp was
     * not initialized first.
     */
    override suspend fun initialize() {
        execInitialize()
    }

    /**
     * Only UNINITIALIZED or SUCCESS is ever assigned to this field; RESTRICTED and UNAVAILABLE
     * appear only in the derived moduleStatus.
     */
    private var currentStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * Checks run in order: identify UNAVAILABLE overrides everything, then local UNINITIALIZED,
     * then SUCCESS needs both identify SUCCESS and NautilusConfig.isActive, and any other
     * combination is RESTRICTED. Example: currentStatus SUCCESS, identify SUCCESS and isActive
     * false gives RESTRICTED, while currentStatus UNINITIALIZED with identify UNAVAILABLE gives
     * UNAVAILABLE.
     */
    override val moduleStatus: NautilusModuleStatus
        get() {
            return if (NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE) {
                NautilusModuleStatus.UNAVAILABLE
            } else if (currentStatus == NautilusModuleStatus.UNINITIALIZED) {
                NautilusModuleStatus.UNINITIALIZED
            } else if (NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS
                    && NautilusConfig.isActive) {
                NautilusModuleStatus.SUCCESS
            } else {
                NautilusModuleStatus.RESTRICTED
            }
        }

    override val configFileName: String
        get() = "dortalor-notification.json"

    /**
     * Each bad state throws its own exception type; RESTRICTED throws only when checkRestricted is
     * true, so callers passing false, such as registerPushTarget's inner step and
     * removePushDeviceId, still run while restricted. SUCCESS falls through the empty else branch.
     */
    internal fun checkModuleState(checkRestricted: Boolean = true) {
        when (moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED ->
                throw NautilusUninitializedException(NautilusNotification::class.simpleName)
            NautilusModuleStatus.UNAVAILABLE ->
                throw NautilusUnavailableException(NautilusNotification::class.simpleName)
            NautilusModuleStatus.RESTRICTED -> {
                if (checkRestricted) {
                    throw NautilusIllegalStateException(NautilusNotification::class.simpleName)
                }
            }
            else -> {
            }
        }
    }

    /**
     * デバイストークンを登録し、通知デバイスIDを取得します。
     *
     * @param deviceToken [String]
     * @param responseListener 通知デバイスID取得結果のリスナ
     */
    @JvmStatic
    fun registerDeviceToken(deviceToken: String, responseListener: NotificationDeviceRegistrationResponseListener) {
        // With a device ID already stored, this only sends the token for that ID; with none
        // stored, it registers a new device that carries the token.
        registerDevice(deviceToken, null, responseListener)
    }

    /**
     * ChannelIdを登録し、通知デバイスIDを取得します。
     * @hide
     * @param installId
     * @param responseListener 通知デバイスID取得結果のリスナ
     */
    @JvmStatic
    fun registerInstallId(installId: String, responseListener: NotificationDeviceRegistrationResponseListener) {
        // No token is passed, so if a device ID is already stored, registerDevice fails with
        // NoDeviceTokenException, because the stored-ID branch requires a token.
        registerDevice(null, installId, responseListener)
    }

    /**
     * 通知デバイスIDを取得します。
     *
     * @param responseListener 通知デバイスID取得結果のリスナ
     */
    @JvmStatic
    fun registerNotificationDevice(responseListener: NotificationDeviceRegistrationResponseListener) {
        // For the same reason, this succeeds only while no device ID is stored.
        registerDevice(null, null, responseListener)
    }

    /**
     * Each call runs in a new IO scope and reports only through responseListener. The stored
     * notificationDeviceId decides the request: a non-blank ID sends a RegisterTokenRequest
     * against it, otherwise a RegisterDeviceRequest creates a device keyed by pId. Every failure,
     * including the module-state check, goes to the exception handler instead of being thrown to
     * the caller.
     */
    private fun registerDevice(
            deviceToken: String?,
            installId: String?,
            responseListener: NotificationDeviceRegistrationResponseListener
    ) {
        val cScope = CoroutineScope(Dispatchers.IO)
        cScope.launch(createCoroutineExceptionHandler(responseListener)) {
            checkModuleState()
            // Used only in the new-device branch, where its key and keyType become the send
            // target.
            val identifier = RegistrationTarget.PId(pId)
            val pushDeviceId = if (!notificationDeviceId.isNullOrBlank()) {
                if (deviceToken == null) {
                    // NoDeviceTokenException extends Throwable rather than Exception, so
                    // parseError hands the listener a generic Exception instead of this type.
                    throw NoDeviceTokenException()
                }
                val request = RegisterTokenRequest(
                        appVersion = nautilusAppInfo.appVersion,
                        appLocale = nautilusAppInfo.localeDescription,
                        osVersion = nautilusAppInfo.osVersion,
                        shopAccountAppId = shopAccountAppId,
                        cId = cId,
                        pId = pId,
                        stage = nautilusConfig.environment.baasStage,
                        pushSendKey = deviceToken,
                        deviceId = notificationDeviceId!!
                )
                val response = apiClient.registerToken(request)
                // Set as soon as the token call returns, before its deviceId is checked, so the
                // flag is already true even when the next line throws.
                deviceTokenSendSucceeded = true
                response.deviceId ?: throw NoDeviceTokenException()
            } else {
                val request = RegisterDeviceRequest(
                        appVersion = nautilusAppInfo.appVersion,
                        appLocale = nautilusAppInfo.localeDescription,
                        osVersion = nautilusAppInfo.osVersion,
                        shopAccountAppId = shopAccountAppId,
                        cId = cId,
                        pId = pId,
                        stage = nautilusConfig.environment.baasStage,
                        sendTargetKey = identifier.key,
                        sendTargetKeyType = identifier.keyType,
                        pushSendKey = deviceToken,
                        installId = installId
                )
                val response = apiClient.registerDevice(request)
                response.deviceId
            }

            // Only the new-device branch can reach this with null, because the token branch throws
            // on a null deviceId itself.
            if (pushDeviceId == null) {
                throw InvalidDeviceIDException()
            }

            // Stored through the setter before onSuccess, so the listener runs with the new ID
            // already persisted; a blank ID is removed rather than saved, while onSuccess still
            // receives it.
            notificationDeviceId = pushDeviceId
            responseListener.onSuccess(pushDeviceId)
        }
    }

    /**
     * プッシュターゲットを登録します。
     *
     * @param registrationTarget 登録種別
     * @param responseListener プッシュターゲット登録結果のリスナ
     */
    @JvmStatic
    fun registerPushTarget(registrationTarget: RegistrationTarget, responseListener: RegisterPushTargetResponseListener) {
        // Fresh IO scope per call; the outer check rejects RESTRICTED, and the inner async repeats
        // the check with checkRestricted false, so restriction is tested only before the work
        // starts.
        val cScope = CoroutineScope(Dispatchers.IO)
        cScope.launch(createCoroutineExceptionHandler(responseListener)) {
            checkModuleState()
            // async plus await runs the registration as a child coroutine, so onSuccess(Unit) is
            // reached only after the new ID is stored, and a failure ends in the launch's
            // exception handler.
            async {
                checkModuleState(false)
                val request = RegisterDeviceRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    stage = nautilusConfig.environment.baasStage,
                    sendTargetKey = registrationTarget.key,
                    sendTargetKeyType = registrationTarget.keyType
                )

                val response = apiClient.registerDevice(request)
                // A null deviceId throws InvalidDeviceIDException before anything is stored, so
                // the previous ID stays; a non-null value replaces it.
                notificationDeviceId = response.deviceId ?: throw InvalidDeviceIDException()
            }.await()

            responseListener.onSuccess(Unit)
        }
    }

    /**
     * プッシュメッセージの開封を登録します。
     *
     * @param pushId Push配信ID
     * @param pushIdType Push配信IDの種別
     * @param openType 開封種別
     * @param latitude 緯度
     * @param longitude 経度
     */
    @JvmStatic
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, openType: Int, latitude: String?, longitude: String?) {
        // Runs synchronously on the caller's thread, so a bad module state is thrown straight to
        // the caller; everything after this is fire-and-forget, with no result callback.
        checkModuleState()

        // Failures of the background request are only logged: an API status error with its class
        // name and the message and date from its error body, anything else with its string form.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->

            if (exception is MaBaasApiInvalidStatusCodeException) {
                val errorMessageType = exception::class.java.simpleName
                val message = exception.errorResponse?.errorMessage
                val date = exception.errorResponse?.date

                Plank.de("failed(($errorMessageType)):$message $date")
            } else {
                Plank.de("failed(other):$exception")
            }
        }

        // Uses the shared scope, not a per-call one.
        registerOpenPushMessageScope.launch(coroutineExceptionHandler) {

            Plank.dd("pushId:$pushId, pushIdType:$pushIdType, openType:$openType, latitude:$latitude, longitude:$longitude")

            // Read once so both fallback coordinates come from the same location.
            val lastLocation = latestLocation
            // Caller coordinates are used only when both latitude and longitude are given; if
            // either is null, both are taken from latestLocation, so latitude "35.0" with
            // longitude null sends the last known location for both. requireNotNull throws
            // IllegalArgumentException when no device ID is stored, which the handler logs as an
            // other failure.
            val request = OpenPushMessageRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    stage = nautilusConfig.environment.baasStage,
                    pushId = pushId,
                    pushIdType = pushIdType,
                    latitude = if (latitude != null && longitude != null) latitude else toLocationString(lastLocation?.latitude),
                    longitude = if (latitude != null && longitude != null) longitude else toLocationString(lastLocation?.longitude),
                    openType = openType,
                    deviceId = requireNotNull(notificationDeviceId),
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId
            )
            // The response is used only for logging its date.
            val response = apiClient.registerOpenPushMessage(request)

            Plank.dd("succeeded:${response.date}")
        }
    }

    /**
     * プッシュメッセージの開封を登録します。
     *
     * @param pushId Push配信ID
     * @param pushIdType Push配信IDの種別
     * @param openType [PushOpenType] ボタン押下結果
     * @param latitude 緯度
     * @param longitude 経度
     */
    @JvmStatic
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, openType: PushOpenType, latitude: String?, longitude: String?) {
        // Converts the enum to its typeValue and uses the Int overload.
        registerOpenPushMessage(pushId, pushIdType, openType.typeValue, latitude, longitude)
    }

    /**
     * プッシュメッセージの開封を登録します。
     *
     * @param pushId Push配信ID
     * @param pushIdType Push配信IDの種別
     * @param openType 開封種別
     * @param location [Location]
     */
    @JvmStatic
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, openType: Int, location: Location?) {
        // Converts the Location's coordinates with toLocationString and forwards them; the string
        // overload then decides whether these values or latestLocation are sent.
        registerOpenPushMessage(pushId, pushIdType, openType, toLocationString(location?.latitude), toLocationString(location?.longitude))
    }

    /**
     * プッシュメッセージの開封を登録します。
     *
     * @param pushId Push配信ID
     * @param pushIdType Push配信IDの種別
     * @param openType [PushOpenType] ボタン押下結果
     * @param location [Location]
     */
    @JvmStatic
    fun registerOpenPushMessage(pushId: Int, pushIdType: Int, openType: PushOpenType, location: Location?) {
        // Combines both conversions: the enum becomes typeValue and the Location is handled by the
        // Int overload above.
        registerOpenPushMessage(pushId, pushIdType, openType.typeValue, location)
    }

    /**
     * @hide
     * プッシュサービスのデバイス登録APIにアクセスする。
     * レスポンスからdeviceIdを取得。
     * @param registrationTarget 登録種別
     */
    internal suspend fun registerDeviceForPushService(registrationTarget: RegistrationTarget) = withContext(Dispatchers.IO) {
        // Suspend variant without a listener, so errors, including this state check, are thrown to
        // the caller.
        checkModuleState()

        val request = RegisterDeviceRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                stage = nautilusConfig.environment.baasStage,
                sendTargetKey = registrationTarget.key,
                sendTargetKeyType = registrationTarget.keyType
        )
        val response = apiClient.registerDevice(request)
        Plank.dd("succeeded:$response")
        // Stored through the setter without a null check, so a null or blank deviceId in the
        // response clears the stored ID instead of failing.
        notificationDeviceId = response.deviceId
    }

    /**
     * [registerDeviceForPushService]にてレスポンスから取得したdeviceIdとpushSendKeyを登録します。
     */
    internal suspend fun registerDeviceToken(pushSendKey: String) = withContext(Dispatchers.IO) {
        // Needs a device ID stored by an earlier registration, such as
        // registerDeviceForPushService or registerDevice; errors are thrown to the caller.
        checkModuleState()

        // The ID is read once; a null ID is rejected before any server call is made.
        val deviceId = notificationDeviceId
        if (deviceId == null) {
            throw InvalidDeviceIDException()
        }

        withContext(Dispatchers.IO) {
            val request = RegisterTokenRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    stage = nautilusConfig.environment.baasStage,
                    pushSendKey = pushSendKey,
                    deviceId = deviceId
            )
            apiClient.registerToken(request)
        }

        Plank.dd("registerDeviceToken.registerToken end")

        withContext(Dispatchers.IO) {
            // Writes back the same ID read before the call and then sets the flag, both only after
            // registerToken returned, so a failed token call leaves the flag unchanged.
            notificationDeviceId = deviceId
            deviceTokenSendSucceeded = true
        }

        Plank.dd("end")
    }

    /**
     * A null argument removes the key instead of saving it.
     */
    private fun savePushDeviceId(deviceId: String?) = deviceId?.let {
        cryptographyUtil.save(KEY_PUSH_DEVICE_ID, it)
    } ?: removePushDeviceId()

    /**
     * Read from storage on every notificationDeviceId access; no copy is kept in memory.
     */
    private fun loadPushDeviceId(): String? = cryptographyUtil.load(KEY_PUSH_DEVICE_ID)

    /**
     * プッシュデバイスIDを削除する。
     */
    fun removePushDeviceId() {
        // Uses checkRestricted false, so removal works while RESTRICTED but throws when
        // UNINITIALIZED or UNAVAILABLE; the notificationDeviceId setter relies on this for blank
        // values.
        checkModuleState(false)
        cryptographyUtil.remove(KEY_PUSH_DEVICE_ID)
    }

    /**
     * リモートメッセージを取得します。
     *
     * @param offset: 取得した配信履歴一覧の何番目から取得するか
     * @param limit: 取得最大件数
     * @param isExternalPushOnly: Push配信の内、外部配信のみ取得
     * @param pushType: 取得する配信種別
     */
    suspend fun getRemoteNotifications(
            offset: Int,
            limit: Int,
            isExternalPushOnly: Boolean,
            pushType: NautilusPushType
    ): List<NautilusRemoteMessage> = withContext(Dispatchers.IO) {
        // Errors, including a bad module state, propagate to the caller instead of going to a
        // listener.
        fetchRemoteNotifications(limit, offset, isExternalPushOnly, pushType)
    }

    /**
     * 送信されてきたRemoteNotificationの一覧を取得する。
     *
     * @param responseListener 配信リスト取得処理のリスナ
     * @param pushType 取得する配信種別
     */
    @JvmStatic
    @JvmOverloads
    fun getRemoteNotifications(responseListener: RemoteMessageListListener, pushType: NautilusPushType = NautilusPushType.NORMAL) {
        // Passes null for offset, count, checkDate and the external-only flag, leaving those to
        // however loadRemoteNotifications treats null.
        return getRemoteNotificationsCore(null, null, null, null, pushType, responseListener)
    }

    /**
     * 送信されてきたRemoteNotificationの一覧を取得する。
     *
     * @param responseListener 配信リスト取得処理のリスナ
     * @param isExternalPushOnly Push配信の内、外部配信のみ取得
     * @param pushType 取得する配信種別
     */
    @JvmStatic
    @JvmOverloads
    fun getRemoteNotifications(
            isExternalPushOnly: Boolean,
            responseListener: RemoteMessageListListener,
            pushType: NautilusPushType = NautilusPushType.NORMAL
    ) {
        // Same, with only the external-only flag given.
        return getRemoteNotificationsCore(null, null, null, isExternalPushOnly, pushType, responseListener)
    }

    /**
     * 送信されてきたRemoteNotificationの一覧を取得する。
     *
     * @param checkDate 運用監視用の現在日時
     * @param responseListener 配信リスト取得処理のリスナ
     * @param pushType 取得する配信種別
     */
    @JvmStatic
    @JvmOverloads
    fun getRemoteNotifications(
            checkDate: NautilusZonedDateTime,
            responseListener: RemoteMessageListListener,
            pushType: NautilusPushType = NautilusPushType.NORMAL
    ) {
        // Same, with only checkDate given.
        return getRemoteNotificationsCore(null, null, checkDate, null, pushType, responseListener)
    }

    /**
     * 送信されてきたRemoteNotificationの一覧を取得する。
     *
     * @param start 取得した配信履歴一覧の何番目から取得するか
     * @param count 取得最大件数
     * @param checkDate 運用監視用の現在日時
     * @param isExternalPushOnly boolean Push配信の内、外部配信のみ取得するか
     * @param pushType 取得する配信種別
     * @param responseListener 配信リスト取得処理のリスナ
     */
    @JvmStatic
    @JvmOverloads
    fun getRemoteNotifications(
            start: Int,
            count: Int,
            checkDate: NautilusZonedDateTime? = null,
            isExternalPushOnly: Boolean? = null,
            pushType: NautilusPushType = NautilusPushType.NORMAL,
            responseListener: RemoteMessageListListener
    ) {
        // start becomes the offset and count the limit in the shared path.
        getRemoteNotificationsCore(start, count, checkDate, isExternalPushOnly, pushType, responseListener)
    }

    /**
     * Every listener overload ends here; the work runs in a fresh IO scope, and any exception it
     * throws reaches responseListener through createCoroutineExceptionHandler instead of the
     * caller. This method makes no module-state check itself.
     */
    private fun getRemoteNotificationsCore(
            offset: Int?,
            count: Int?,
            checkDate: NautilusZonedDateTime?,
            isExternalPushOnly: Boolean?,
            pushType: NautilusPushType,
            responseListener: RemoteMessageListListener
    ) {
        val cScope = CoroutineScope(Dispatchers.IO)
        cScope.launch(createCoroutineExceptionHandler(responseListener)) {
            loadRemoteNotifications(responseListener, count, offset, checkDate, isExternalPushOnly, pushType)
        }
    }

    /**
     * プッシュ詳細情報を取得します。
     *
     * @param pushId プッシュ配信Id
     */
    suspend fun getPushDetail(pushId: Int) : NautilusPushDetailInfo {
        // Suspend variant: failures, including this check, are thrown to the caller, and the
        // method does not wrap itself in withContext.
        checkModuleState()
        // Read once into a local so the request uses one client even if the internal apiClient
        // property is reassigned meanwhile.
        val apiClient = apiClient
        val detailRequest = PushDetailRequest(
            appVersion = nautilusAppInfo.appVersion,
            appLocale = nautilusAppInfo.localeDescription,
            osVersion = nautilusAppInfo.osVersion,
            shopAccountAppId = shopAccountAppId,
            cId = cId,
            pId = pId,
            stage = nautilusConfig.environment.baasStage,
            pushId = pushId
        )
        val detailInfo = apiClient.getPushDetail(detailRequest)
        // An unknown pushType value falls back to NORMAL instead of failing; a null sendDate stays
        // null, otherwise it is wrapped in NautilusZonedDateTime.
        return NautilusPushDetailInfo(
            pushId = detailInfo.pushId,
            pushType = NautilusPushType.fromTypeValue(detailInfo.pushType) ?: NautilusPushType.NORMAL,
            message = detailInfo.message,
            description = detailInfo.description,
            sendDate = detailInfo.sendDate?.let { NautilusZonedDateTime(it) },
            transitionParameter = detailInfo.transitionParameter,
            pushIdType = detailInfo.pushIdType
        )
    }

    /**
     * プッシュ詳細情報を取得します。
     *
     * @param pushId プッシュ配信Id
     * @param responseListener プッシュ詳細情報取得結果のリスナ
     */
    @JvmStatic
    fun getPushDetail(pushId: Int, responseListener: NautilusGetPushDetailResponseListener) {
        // Runs the suspend getPushDetail in a fresh IO scope; onSuccess is called from that
        // coroutine, and any failure, including the module-state check, goes to the listener
        // through the handler.
        val cScope = CoroutineScope(Dispatchers.IO)
        cScope.launch(createCoroutineExceptionHandler(responseListener)) {
            val pushDetailInfo = getPushDetail(pushId)
            responseListener.onSuccess(pushDetailInfo)
        }
    }

    /**
     * pushId一覧に該当する配信履歴を削除します。
     *
     * @param pushIdList (削除したい過去のpushIdの一覧)
     * @param responseListener PUSH配信履歴削除結果のリスナ
     */
    @JvmStatic
    fun deleteHistory(pushIdList: List<Int>, responseListener: NautilusDeleteHistoryResponseListener) {
        val cScope = CoroutineScope(Dispatchers.IO)
        // The same routing as createCoroutineExceptionHandler, through the two delete-history
        // handlers because this listener does not share BaseNotificationResponseListener.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            Plank.de(exception)
            exception.parseError(
                    onApiProcessFailure = DeleteHistoryApiFailureHandler(responseListener),
                    onFailure = DeleteHistoryFailureHandler(responseListener)
            )
        }
        cScope.launch(coroutineExceptionHandler) {
            // The state check runs inside the coroutine, so a restricted or uninitialized module
            // is reported through the listener, not thrown to the caller.
            checkModuleState()
            withContext(Dispatchers.IO) {
                deleteHistoryCall(pushIdList)
            }
            // Reached only if deleteHistoryCall returned normally.
            responseListener.onSuccess()
        }
    }

    /**
     * Only a MaBaasApiInvalidStatusCodeException whose body is a PushServiceApiCommonErrorResponse
     * becomes a NotificationApiError, carrying its date, message, mapped NautilusErrorCode, raw
     * code as text, status and deviceId; any other body falls through to onFailure. A throwable
     * that is not an Exception, such as NoDeviceTokenException or InvalidDeviceIDException, is
     * replaced by a new Exception, so its type is lost to the callback.
     */
    internal fun Throwable.parseError(
            onApiProcessFailure: (NotificationApiError) -> Unit,
            onFailure: (Exception) -> Unit
    ) {
        if (this is MaBaasApiInvalidStatusCodeException) {
            when (val error = errorResponse) {
                is PushServiceApiCommonErrorResponse -> {
                    onApiProcessFailure(NotificationApiError(
                            NautilusZonedDateTime(error.date),
                            error.errorMessage,
                            NautilusErrorCode.fromValue(error.errorCode),
                            error.errorCode.toString(),
                            error.status,
                            error.deviceId
                    ))
                    // Returning here keeps onFailure from also being called for the same error.
                    return
                }
                else -> {
                }
            }
        }

        if (this is Exception) {
            onFailure(this)
        } else {
            onFailure(Exception("Unexpected!!"))
        }
    }

    /**
     * Logs the throwable, then forwards it to the listener's API-failure or general-failure
     * callback as parseError decides; every listener-based launch except deleteHistory and
     * registerOpenPushMessage uses it.
     */
    private fun <T> createCoroutineExceptionHandler(responseListener: BaseNotificationResponseListener<T>): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, exception ->
            Plank.de(exception)
            exception.parseError(
                    onApiProcessFailure = {
                        responseListener.onApiProcessFailure(it)
                    },
                    onFailure = {
                        responseListener.onFailure(it)
                    }
            )
        }
    }

    /**
     * All the activity and app lifecycle overrides are empty, so this module does no work on those
     * events.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Both extend Throwable rather than Exception: through parseError a listener receives them as
     * a generic Exception, while suspend callers receive them unchanged.
     */
    class NoDeviceTokenException : Throwable()

    class InvalidDeviceIDException : Throwable()

    /**
     * onSuccess gets the typed result, onApiProcessFailure a service error body, and onFailure
     * anything else; the launches in this object call them from Dispatchers.IO coroutines, so UI
     * work needs a switch to the main thread.
     */
    interface BaseNotificationResponseListener<T> {
        /**
         * 完了時のコールバック
         */
        fun onSuccess(result: T)

        /**
         * エラー時のコールバック
         */
        fun onApiProcessFailure(notificationApiError: NotificationApiError)

        /**
         * Exception発生時のコールバック
         */
        fun onFailure(exception: Exception)
    }

    /**
     * Same three outcomes as BaseNotificationResponseListener but with an onSuccess that takes no
     * result, which is why deleteHistory builds its own handler.
     */
    interface NautilusDeleteHistoryResponseListener {
        /**
         * 完了時のコールバック
         */
        fun onSuccess()

        /**
         * エラー時のコールバック
         */
        fun onApiProcessFailure(notificationApiError: NotificationApiError)

        /**
         * Exception発生時のコールバック
         */
        fun onFailure(exception: Exception)
    }

    /**
     * The String result is the notification device ID that was just persisted.
     */
    interface NotificationDeviceRegistrationResponseListener : BaseNotificationResponseListener<String>

    /**
     * Receives the list of remote messages for the requested range and push type.
     */
    interface RemoteMessageListListener : BaseNotificationResponseListener<List<NautilusRemoteMessage>>

    interface NautilusGetPushDetailResponseListener : BaseNotificationResponseListener<NautilusPushDetailInfo>

    /**
     * Success carries no data; the new device ID is read from notificationDeviceId instead.
     */
    interface RegisterPushTargetResponseListener : BaseNotificationResponseListener<Unit>
}
