/*
 * Maps integer codes to automatic or manual prize exchange.
 */
package com.seldedex.ma2.stamp

enum class StampPrizeExchangeType(internal val typeValue: Int) {
    // 自動引き換え
    AUTOMATIC(1),
    // 手動引き換え
    MANUAL(2);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampPrizeExchangeType = MANUAL): StampPrizeExchangeType {
            // Unknown codes, for example 0, fall back to defaultValue, which is MANUAL by default.
            return values().firstOrNull{ it.typeValue == typeValue } ?: defaultValue
        }
    }
}
