package com.seldedex.ma2.stamp_ui

/**
 * スタンプカードのチェックイン方法
 */
enum class NautilusStampCheckInMethod(internal val configValue: String) {
    QR_CODE("qr_code"),
    LOCATION("location");

    companion object {
        /**
         * The method set in the stamp card UI config; an unknown value means QR_CODE.
         */
        internal operator fun invoke(): NautilusStampCheckInMethod =
            values().firstOrNull { it.configValue == NautilusStampCardUI.config.checkInMethod } ?: QR_CODE
    }
}
