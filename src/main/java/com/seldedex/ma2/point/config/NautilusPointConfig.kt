package com.seldedex.ma2.point.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * Read on every access, with 60 as the default for ma_point_network_timeout_time.
 */
class NautilusPointConfig(private val config: NautilusConfig) {
    internal val networkTimeoutTime: Int
        get() = NautilusConfig.getValueForKey("ma_point_network_timeout_time", 60).intValue!!
}
