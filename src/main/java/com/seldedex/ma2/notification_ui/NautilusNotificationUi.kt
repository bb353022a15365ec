/*
 * Exposes the notification history UI as a module that hands its core, identify and
 * location-feeding members to NautilusNotification, while it keeps its own initialization state
 * and config. initialize moves to the IO dispatcher, serializes callers on a mutex, requires
 * NautilusApp to be initialized, registers the module, then builds the config. moduleStatus
 * combines that local state with NautilusIdentify's status and NautilusConfig.isActive.
 */
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [NautilusModule] for NautilusNotification history UI
 */
public object NautilusNotificationUi : NautilusModule, NautilusCore by NautilusNotification, NautilusIdentifyModule by NautilusNotification, NautilusLatestLocationFeeder by NautilusNotification {

    /**
     * Listener for clicks on notification list items
     */
    public var notificationListItemOnClickListener: NautilusNotificationListItemOnClickListener? = null

    /**
     * Assigned only inside execInitialize, so reading it before a successful initialize throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var config: NautilusNotificationUiConfig
        private set

    /**
     * The checks run in order, so an UNAVAILABLE identify module outranks everything else; for
     * example, with identify at SUCCESS and NautilusConfig.isActive false after initialize, the
     * result is RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = if (NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE) NautilusModuleStatus.UNAVAILABLE
        else if (_moduleStatus == NautilusModuleStatus.UNINITIALIZED) NautilusModuleStatus.UNINITIALIZED
        else if (NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive) NautilusModuleStatus.SUCCESS
        else NautilusModuleStatus.RESTRICTED

    /**
     * Local flag that becomes SUCCESS only once config is built, and is reset to UNINITIALIZED
     * when NautilusApp is not ready.
     */
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    private val initializeMutex = Mutex()

    override val configFileName: String
        get() = "dortalor-notification.json"

    override suspend fun initialize() {
        execInitialize()
    }

    private suspend fun execInitialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // When the check fails, the lazy message block first resets the local status, and
                // check then throws IllegalStateException with the returned text.
                check(NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    "${NautilusNotification::class.java.simpleName}:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                }
                // Registration happens before the already-initialized test, so addModule is called
                // on every call that passes the check, repeated calls included.
                NautilusApp.addModule(this@NautilusNotificationUi)

                // skip if this module is already initialized
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }

                // Config is built before the status becomes SUCCESS, so a SUCCESS status means
                // config is assigned.
                config = NautilusNotificationUiConfig(NautilusConfig)
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /* unused override methods */
}
