/*
 * Reads the campaign network timeout from NautilusConfig, falling back to 60 when the key has no
 * value.
 */
package com.seldedex.ma2.campaign.config

import com.seldedex.ma2.config.NautilusConfig

internal class NautilusCampaignConfig(private val config: NautilusConfig) {
    internal val networkTimeoutTime: Int
        get() = config.getValueForKey(Key.MA_CAMPAIGN_NETWORK_TIMEOUT_TIME.configValueName, 60).intValue!!

    private enum class Key {
        MA_CAMPAIGN_NETWORK_TIMEOUT_TIME;

        /**
         * The enum constant lowercased becomes the lookup key, here
         * ma_campaign_network_timeout_time.
         */
        val configValueName: String = name.lowercase()
    }
}
