package com.seldedex.ma2.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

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
    fun onResume() {}
    fun onPause() {}

    // A module overrides only the activity events it uses.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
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
