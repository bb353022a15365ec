/*
 * Keeps the device's server identity. initialize runs on the IO dispatcher under a mutex, calls
 * get_pid only when no user is stored, and records SUCCESS or RESTRICTED; onResume retries while
 * RESTRICTED. The user JSON and cId are saved through cryptographyUtil and read again on each
 * access, so pId and cId reflect the latest save. The member calls run on a supervisor scope and
 * need the API client that initialize builds. Each one reports to its listener: identify error
 * bodies go to onApiProcessFailure, everything else to onFailure.
 */
package com.seldedex.ma2.identify

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.api.GetPIdRequest
import com.seldedex.ma2.identify.api.IdentifyApiClient
import com.seldedex.ma2.identify.api.RegisterLoginRequest
import com.seldedex.ma2.identify.api.RegisterLogoutRequest
import com.seldedex.ma2.identify.api.SendManageCodeRequest
import com.seldedex.ma2.identify.data.NautilusAnonymousUser
import com.seldedex.ma2.identify.data.NautilusKnownUser
import com.seldedex.ma2.identify.data.NautilusUser
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Who this device is at the server. On initialize it gets the device's pId (and cId) from
 * get_pid once and keeps them; the other modules send them with every request. A failed
 * get_pid leaves the module RESTRICTED and is tried again when the app comes to the front.
 */
object NautilusIdentify : NautilusModule, NautilusIdentifyModule, NautilusCore by NautilusApp {

    /**
     * Storage keys for the serialized current user and for the cId that get_pid returns.
     */
    private const val KEY_USER = "com.seldedex.ma2.identify.USER"
    private const val KEY_CID = "com.seldedex.ma2.identify.CID"

    override val configFileName: String
        get() = "dortalor-identify.json"

    /**
     * Serializes initialize, so that overlapping calls (startup and an onResume retry) cannot both
     * run get_pid.
     */
    private val initializeMutex = Mutex()
    /**
     * SupervisorJob keeps one failed member call from cancelling the scope and the calls launched
     * after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built by the first initialize and reused afterwards; member calls fail with
     * IllegalStateException while it is null.
     */
    private var apiClient: IdentifyApiClient? = null

    /**
     * Volatile because moduleStatus and onResume read it outside the mutex that guards its writes.
     */
    @Volatile
    private var status = NautilusModuleStatus.UNINITIALIZED

    /**
     * SUCCESS also requires an active config: a successful get_pid with NautilusConfig.isActive
     * false reports RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            status == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            status == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    override val cId: String?
        get() = stored(KEY_CID)

    /**
     * Empty string, never null, before any user is saved.
     */
    override val pId: String
        get() = getCurrentUser()?.pId ?: ""

    override val shopAccountAppId: Int
        get() = NautilusConfig.shopAccountAppId

    fun getCurrentCId(): String? = cId

    /** The user this device is registered as, or null before get_pid succeeded. */
    fun getCurrentUser(): NautilusUser? {
        // Nothing stored means no user yet, which makes initialize register.
        val json = stored(KEY_USER) ?: return null
        return try {
            // A missing isAnonymous flag counts as anonymous, so such JSON is parsed as
            // NautilusAnonymousUser.
            if (org.json.JSONObject(json).optBoolean("isAnonymous", true)) {
                NautilusAnonymousUser.moshiAdapter.fromJson(json)
            } else {
                NautilusKnownUser.moshiAdapter.fromJson(json)
            }
        } catch (e: Exception) {
            // Unparseable JSON is logged and treated as no user, so the next initialize calls
            // get_pid again and overwrites it.
            Plank.de(e)
            null
        }
    }

    /**
     * Until cryptographyUtil is set up, accessing it throws UninitializedPropertyAccessException;
     * that case reads as nothing stored.
     */
    private fun stored(key: String): String? = try {
        cryptographyUtil.load(key)
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    private fun saveUser(user: NautilusUser) {
        // When toJsonObject returns null nothing is saved, and the previously stored user stays.
        user.toJsonObject()?.let { cryptographyUtil.save(KEY_USER, it.toString()) }
    }

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Precondition: NautilusApp.initialize must have run; otherwise this throws
                // IllegalStateException out of initialize.
                check(NautilusApp.initialized) {
                    "NautilusIdentify:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                }
                NautilusApp.addModule(this@NautilusIdentify)
                // A success with a stored user returns early, so repeated calls make no network
                // request.
                if (status == NautilusModuleStatus.SUCCESS && getCurrentUser() != null) return@withContext
                // A retry after RESTRICTED reuses the client built on the earlier attempt.
                val client = apiClient ?: IdentifyApiClient(
                    nautilusApiKey, nautilusConfig.environment, nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings.default)
                ).also { apiClient = it }
                status = try {
                    // A user stored by an earlier run skips get_pid but still yields SUCCESS. Any
                    // exception, such as a network error or a non-2xx answer, yields RESTRICTED
                    // instead of propagating.
                    if (getCurrentUser() == null) register(client)
                    NautilusModuleStatus.SUCCESS
                } catch (e: Exception) {
                    Plank.de("get_pid failed:$e")
                    NautilusModuleStatus.RESTRICTED
                }
            }
        }
    }

    private suspend fun register(client: IdentifyApiClient) {
        // Sends the stored cId, which is null on a first run.
        val response = client.getPId(
            GetPIdRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.appLocale,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId
            )
        )
        // cId is saved only when the answer has one; otherwise the earlier cId stays.
        response.cId?.let { cryptographyUtil.save(KEY_CID, it) }
        // The newly registered user is always anonymous and replaces any stored user.
        saveUser(NautilusAnonymousUser(pId = response.pId))
    }

    /**
     * setManageCode reports here from the IO scope, so UI work must switch to the main thread.
     */
    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    interface UpdateServerStatusListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * Launches a member call. Any throwable reaches the handler, which gives identify error bodies
     * to onApiProcessFailure and the rest to onFailure, wrapping a non-Exception throwable in an
     * Exception.
     */
    private fun launch(
        onApiProcessFailure: (IdentifyApiError) -> Unit,
        onFailure: (Exception) -> Unit,
        block: suspend (IdentifyApiClient) -> Unit
    ) {
        scope.launch(CoroutineExceptionHandler { _, t ->
            Plank.de(t)
            IdentifyApiError.parse(t)?.let(onApiProcessFailure)
                ?: onFailure(t as? Exception ?: Exception("Unexpected!!:$t"))
        }) {
            // The client is read when the call runs, so calling before initialize has built it
            // ends in onFailure.
            block(apiClient ?: throw IllegalStateException("NautilusIdentify is not initialized"))
        }
    }

    /** Tells the server this device belongs to the member [manageCode]; the user becomes known. */
    fun setManageCode(manageCode: String, externalId: String?, listener: SetManageCodeAndExternalIdListener) =
        launch(listener::onApiProcessFailure, listener::onFailure) { client ->
            val response = client.sendManageCode(
                SendManageCodeRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = getCurrentUser()?.pId,
                    manageCode = manageCode
                )
            )
            // userId is set to the manage code, and the pId from the answer replaces the stored
            // one.
            saveUser(NautilusKnownUser(userId = manageCode, pId = response.pId, manageCode = manageCode, externalId = externalId))
            listener.onSuccess(true)
        }

    /**
     * Without a stored cId this sends an empty string, and before get_pid the pId is empty too.
     */
    fun setServerStatusToLogin(manageCode: String, listener: UpdateServerStatusListener) =
        launch(listener::onApiProcessFailure, listener::onFailure) { client ->
            client.registerLogin(
                RegisterLoginRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId ?: "",
                    pId = pId,
                    manageCode = manageCode
                )
            )
            listener.onSuccess(true)
        }

    fun setServerStatusToLogout(listener: UpdateServerStatusListener) =
        launch(listener::onApiProcessFailure, listener::onFailure) { client ->
            client.registerLogout(
                RegisterLogoutRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId ?: "",
                    pId = pId
                )
            )
            listener.onSuccess(true)
        }

    /** Back in front: a failed get_pid is tried again. */
    override fun onResume() {
        // Only RESTRICTED retries; UNINITIALIZED waits for the app's own initialize call.
        if (status == NautilusModuleStatus.RESTRICTED) {
            scope.launch {
                try {
                    // initialize already absorbs get_pid failures, so this catch only sees throws
                    // such as its precondition check, which the handler-less launch would not
                    // catch.
                    initialize()
                } catch (e: Exception) {
                    Plank.de(e)
                }
            }
        }
    }
}
