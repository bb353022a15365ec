/*
 * Maps integer codes to prize use-limit units: day, month or a specific date.
 */
package com.seldedex.ma2.stamp

enum class StampPrizeUseLimitType(internal val typeValue: Int) {
    // 日
    DAY(1),
    // 月
    MONTH(2),
    // 特定の日
    SPECIFIC_DATE(99);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampPrizeUseLimitType = DAY): StampPrizeUseLimitType {
            // Codes are not contiguous, so 3 finds no match and returns defaultValue, which is DAY
            // by default.
            return values().firstOrNull{ it.typeValue == typeValue } ?: defaultValue
        }
    }
}
