/*
 * Maps server period-unit integers to enum values; fromTypeValue returns defaultValue, DAY unless
 * given, for any unmatched integer such as 0.
 */
package com.seldedex.ma2.stamp

/**
 * スタンプ有効期間の単位
 */
enum class StampAvailablePeriodType(internal val typeValue: Int) {
    // 日
    DAY(1),
    // 月
    MONTH(2);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampAvailablePeriodType = DAY): StampAvailablePeriodType {
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
