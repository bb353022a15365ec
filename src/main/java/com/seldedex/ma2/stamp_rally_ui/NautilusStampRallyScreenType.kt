/*
 * Enumerates the screens the router maps to activity classes, each with a fixed string key.
 */
package com.seldedex.ma2.stamp_rally_ui

/**
 * スタンプラリーの画面種別
 */
enum class NautilusStampRallyScreenType(val key: String) {
    STAMP_RALLY_LIST("stamp_rally_list"),
    STAMP_RALLY_DETAIL("stamp_rally_detail"),
    STAMP_RALLY_SPOT_LIST("stamp_rally_spot_list"),
    QR_CODE_READER("qr_code_reader")
}
