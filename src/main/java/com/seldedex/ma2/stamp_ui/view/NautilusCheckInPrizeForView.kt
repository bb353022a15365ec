package com.seldedex.ma2.stamp_ui.view

/**
 * チェックインで獲得した景品の表示用データ (ダイアログの引数にJSONで渡す)
 */
data class NautilusCheckInPrizeForView(
    val prizeId: Int?,
    val prizeTitle: String?,
    val imageUrl: String?
)
