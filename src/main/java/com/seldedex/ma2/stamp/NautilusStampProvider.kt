/*
 * Supplies the NautilusStamp singleton to nautilus-core at NORMAL priority; every call returns the
 * same object, so initialization state is shared.
 */
package com.seldedex.ma2.stamp

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

/**
 * [NautilusStamp]に対するnautilus-coreからの初期化処理 (named in the manifest's application meta-data)
 */
class NautilusStampProvider : NautilusModuleProvider {
    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL

    override fun provideNautilusModule(): NautilusModule = NautilusStamp
}
