/*
 * Registers the campaign module with the core module framework, which asks this provider for its
 * module and initialization priority.
 */
package com.seldedex.ma2.campaign

import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider

class NautilusCampaignProvider : NautilusModuleProvider {
    override val initializePriority: NautilusModuleInitializePriority = NautilusModuleInitializePriority.NORMAL
    override fun provideNautilusModule(): NautilusModule {
        // Returns the same NautilusCampaign object on every call.
        return NautilusCampaign
    }
}
