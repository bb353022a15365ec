/*
 * Supplies NautilusNotificationUi to nautilus-core as the module to initialize, with NORMAL
 * initialization priority, matching the notification module's provider.
 */
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusNotificationUi]に対するnautilus-coreからの初期化処理
 */
class NautilusNotificationUiProvider : NautilusModuleProvider {
    override fun provideNautilusModule(): NautilusModule = NautilusNotificationUi

    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL
}
