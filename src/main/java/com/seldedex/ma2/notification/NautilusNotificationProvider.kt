/*
 * Supplies NautilusNotification to nautilus-core as the module to initialize, with NORMAL
 * initialization priority.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusNotification]に対するnautilus-coreからの初期化処理
 */
class NautilusNotificationProvider : NautilusModuleProvider {
    override fun provideNautilusModule(): NautilusModule = NautilusNotification

    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL
}
