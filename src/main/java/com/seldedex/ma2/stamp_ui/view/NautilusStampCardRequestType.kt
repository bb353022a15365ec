/*
 * Maps the two request kinds to the integer values compared against result.requestType.
 */
package com.seldedex.ma2.stamp_ui.view

/**
 * スタンプカード詳細画面のリクエスト種別 ([com.seldedex.ma2.tools.livedata.RequestResult]の種別値)
 */
internal enum class NautilusStampCardRequestType(val typeValue: Int) {
    GET_STAMP_CARD_LIST(1),
    CHECK_IN(2)
}
