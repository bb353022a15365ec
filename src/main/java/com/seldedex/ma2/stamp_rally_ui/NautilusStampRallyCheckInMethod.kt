package com.seldedex.ma2.stamp_rally_ui

/**
 * スタンプラリーのチェックイン方法
 */
enum class NautilusStampRallyCheckInMethod(internal val configValue: String) {
    QR_CODE("qr_code"),
    LOCATION("location");

    companion object {
        /**
         * The method set in the stamp rally UI config; an unknown value means QR_CODE.
         */
        internal operator fun invoke(): NautilusStampRallyCheckInMethod =
            values().firstOrNull { it.configValue == NautilusStampRallyUI.config.checkInMethod } ?: QR_CODE
    }
}
