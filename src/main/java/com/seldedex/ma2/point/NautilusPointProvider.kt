/*
 * Lets the core find the point module and set it up at normal priority; the provider keeps no
 * state of its own.
 */
package com.seldedex.ma2.point

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusPoint]に対するnautilus-coreからの初期化処理
 */
class NautilusPointProvider : NautilusModuleProvider {
    /**
     * The module handed to the core is NautilusPoint itself.
     */
    override fun provideNautilusModule(): NautilusModule = NautilusPoint

    /**
     *初期化優先順位 [NautilusModuleProvider]
     */
    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL
}
