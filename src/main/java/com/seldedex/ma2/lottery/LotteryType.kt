/*
 * Lottery kinds, each keyed by an integer type code.
 */
package com.seldedex.ma2.lottery

enum class LotteryType(val typeValue: Int) {
    SCRATCH(1),
    SLOT(2),
    ;

    companion object {
        fun fromTypeValue(typeValue: Int): LotteryType? {
            // An unknown code returns null instead of throwing.
            return LotteryType.values().firstOrNull { typeValue == it.typeValue }
        }
    }
}
