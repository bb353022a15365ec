/*
 * Gives the core the NautilusStampCardUI module to initialize, at NORMAL priority, when the core
 * loads this provider.
 */
package com.seldedex.ma2.stamp_ui

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusStampCardUI]に対するnautilus-coreからの初期化処理 (named in the manifest's application meta-data)
 */
class NautilusStampCardUIProvider : NautilusModuleProvider {
    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL

    override fun provideNautilusModule(): NautilusModule = NautilusStampCardUI
}
