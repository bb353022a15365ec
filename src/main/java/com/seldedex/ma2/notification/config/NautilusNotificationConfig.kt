package com.seldedex.ma2.notification.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * A wrapper of [NautilusConfig] to get config values of the notification module
 */
class NautilusNotificationConfig(private val config: NautilusConfig) {
    internal val networkTimeoutTime: Int
        get() = config.getValueForKey(Key.NETWORK_TIMEOUT_TIME.configValueName, 60).intValue!!

    private enum class Key(val configValueName: String) {
        NETWORK_TIMEOUT_TIME("ma_notification_network_timeout_time")
    }
}
