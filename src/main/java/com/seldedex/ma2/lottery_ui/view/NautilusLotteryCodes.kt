/*
 * Holds the registration key string for lottery detail display.
 */
package com.seldedex.ma2.lottery_ui.view

object NautilusLotteryCodes {
    /**
     * 抽選詳細表示のための登録キー
     */
    const val REGISTER_KEY_LOTTERY_DETAIL = "lotteryDetail"
}
