/*
 * Lists the three stamp card screens the router maps to classes, each with a string key.
 */
package com.seldedex.ma2.stamp_ui

/**
 * スタンプカードの画面種別
 */
enum class NautilusStampCardScreenType(val key: String) {
    STAMP_CARD_LIST("stamp_card_list"),
    STAMP_CARD_DETAIL("stamp_card_detail"),
    QR_CODE_READER("qr_code_reader")
}
