/*
 * Lets the core find the shop module and set it up at normal priority; the provider keeps no state
 * of its own.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusShop]に対するnautilus-coreからの初期化処理
 */
class NautilusShopProvider : NautilusModuleProvider {
    /**
     * The module handed to the core is NautilusShop itself.
     */
    override fun provideNautilusModule(): NautilusModule = NautilusShop

    /**
     *初期化優先順位 [NautilusModuleProvider]
     */
    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL
}
