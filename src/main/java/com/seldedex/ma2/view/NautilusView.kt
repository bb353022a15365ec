/*
 * A singleton module holds the UI config and colors for the view classes and registers itself with
 * NautilusApp. The config and colors are built from NautilusConfig on first read and then cached.
 * initialize must run after NautilusApp is initialized, otherwise it throws. The status stays
 * UNINITIALIZED until initialize succeeds, and the lifecycle callbacks do nothing.
 */
package com.seldedex.ma2.view

import android.app.Activity
import android.os.Bundle

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.config.NautilusUiConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

object NautilusView : NautilusModule {

    private var _config: NautilusUiConfig? = null
    /**
     * The config is created on first read and reused. The color getter depends on it, so the first
     * color read also builds the config.
     */
    internal val config: NautilusUiConfig
        get() {
            if (_config == null) {
                _config = NautilusUiConfig(NautilusConfig)
            }
            return _config!!
        }

    val generalClose: String
        get() = config.generalClose

    private var _color: NautilusColor? = null
    val color: NautilusColor
        get() {
            if (_color == null) {
                _color = NautilusColor(config)
            }
            return _color!!
        }

    override val configFileName: String
        get() = "dortalor-ui-components.json"


    /**
     * The mutex serializes initialize calls, so registration and the status change happen for one
     * caller at a time.
     */
    private val initializeMutex = Mutex()

    private suspend fun execInitialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.lock()
            try {
                if (!NautilusApp.initialized) {
                    throw IllegalStateException("NautilusView:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}")
                } else {
                    // Registration comes before the already-initialized check, so a repeated call
                    // still reaches addModule before it warns and returns.
                    NautilusApp.addModule(this@NautilusView)
                }
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }

                _moduleStatus = NautilusModuleStatus.SUCCESS
            } finally {
                // Unlocking in finally releases the mutex on the early return and on the
                // exception, so later callers do not wait forever.
                initializeMutex.unlock()
            }
        }
    }

    override suspend fun initialize() {
        execInitialize()
    }

    private var _moduleStatus = NautilusModuleStatus.UNINITIALIZED
    override val moduleStatus: NautilusModuleStatus
        get() = when (_moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            else -> if (NautilusConfig.isActive) {
                NautilusModuleStatus.SUCCESS
            } else {
                NautilusModuleStatus.RESTRICTED
            }
        }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }
}
