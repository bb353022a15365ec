/*
 * Module singleton that ties the stamp rally screens to the core app. It delegates the core and
 * identify interfaces to the stamp module and location feeding to the app, holds the router and
 * prize handler the screens use, and loads its config during initialize. Screens and checkInMethod
 * read config, so initialize must finish before any of them is first used.
 */
package com.seldedex.ma2.stamp_rally_ui


import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp_rally_ui.config.NautilusStampRallyUIConfig
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 「スタンプラリーアプリ」モジュール
 */
object NautilusStampRallyUI : NautilusModule,
    NautilusCore by NautilusStamp,
    NautilusIdentifyModule by NautilusStamp,
    NautilusLatestLocationFeeder by NautilusApp {

    val router = NautilusStampRallyRouter()
    internal lateinit var config: NautilusStampRallyUIConfig
        private set
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * Evaluated once on first read and then cached, so a later config change is not seen. Reading
     * it before initialize throws, because config is still unset.
     */
    val checkInMethod by lazy {
        NautilusStampRallyCheckInMethod()
    }

    internal var actionHandler: NautilusStampRallyPrizeActionHandler? = null
        private set

    override val configFileName: String
        get() = "dortalor-stamprally-ui.json"

    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    // The status is reset first, so after a failed call moduleStatus reports
                    // UNINITIALIZED unless identify is unavailable.
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException(
                        "NautilusStampRallyUI:NautilusApp is not initialized in this process. " +
                                "call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                    )
                }
                // Runs on every call, including the repeat calls that return just below.
                NautilusApp.addModule(this@NautilusStampRallyUI)
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }
                config = NautilusStampRallyUIConfig(NautilusConfig)
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    override val moduleStatus: NautilusModuleStatus
        get() = when {
            // The order matters: identify being UNAVAILABLE wins even before initialize. For
            // example, an initialized module with identify at SUCCESS but an inactive config falls
            // through to RESTRICTED.
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    @JvmStatic
    fun setActionHandler(handler: NautilusStampRallyPrizeActionHandler) {
        this.actionHandler = handler
    }
}
