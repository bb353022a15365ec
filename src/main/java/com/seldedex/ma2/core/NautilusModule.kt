package com.seldedex.ma2.core

import android.app.Application

enum class NautilusModuleStatus {
    UNINITIALIZED,
    SUCCESS,
    RESTRICTED,
    UNAVAILABLE
}

/**
 * A feature module. [NautilusApp] initializes the modules its providers supply and forwards the
 * app's foreground/background and activity events to them.
 */
interface NautilusModule : Application.ActivityLifecycleCallbacks {
    val configFileName: String
    val moduleStatus: NautilusModuleStatus
    suspend fun initialize()
    fun onResume()
    fun onPause()
}

/** Providers with a higher priority are initialized first. */
enum class NautilusModuleInitializePriority {
    HIGH,
    NORMAL
}

/**
 * Supplies a module to [NautilusApp]. A provider is named in the manifest's application
 * meta-data (name = provider class, value = [NautilusModuleProvider.META_DATA_VALUE]).
 */
interface NautilusModuleProvider {
    val initializePriority: NautilusModuleInitializePriority
    fun provideNautilusModule(): NautilusModule

    companion object {
        const val META_DATA_VALUE = "com.seldedex.ma2.core.NautilusModuleProvider"
    }
}
