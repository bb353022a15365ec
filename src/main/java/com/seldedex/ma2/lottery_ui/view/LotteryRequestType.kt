/*
 * Lottery processing kinds with integer codes; fromTypeValue returns null for unknown codes.
 */
package com.seldedex.ma2.lottery_ui.view

/**
 * 抽選処理の種別
 */
enum class LotteryRequestType(val typeValue: Int) {
    GET_LOTTERY_LIST(1),
    CHECK_LOTTERY_INTERVAL(2),
    APPLY_LOTTERY(3);

    companion object {
        fun fromTypeValue(value: Int) =
            entries.find { it.typeValue == value }
    }
}
