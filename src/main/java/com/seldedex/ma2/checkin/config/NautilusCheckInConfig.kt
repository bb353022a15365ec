/*
 * Exposes the check-in network timeout, read from the shared configuration under one key on every
 * access, with 60 passed as the default.
 */
package com.seldedex.ma2.checkin.config

import com.seldedex.ma2.config.NautilusConfig

class NautilusCheckInConfig(private val config: NautilusConfig) {
    internal val networkTimeoutTime: Int
        get() = NautilusConfig.getValueForKey(Key.NETWORK_TIMEOUT_TIME.configValueName, 60).intValue!!

    private enum class Key(val configValueName: String) {
        NETWORK_TIMEOUT_TIME("ma_checkin_network_timeout_time")
    }
}
