/*
 * Maps integer codes to stamp image kinds, before or after check-in.
 */
package com.seldedex.ma2.stamp

enum class StampImageType(internal val typeValue: Int) {
    // チェックイン前スタンプ画像
    BEFORE_CHECKIN(1),
    // チェックイン後スタンプ画像
    AFTER_CHECKIN(2);


    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampImageType = BEFORE_CHECKIN): StampImageType {
            // An unmatched code such as 3 yields defaultValue, which is BEFORE_CHECKIN unless
            // given.
            return values().firstOrNull{ it.typeValue == typeValue } ?: defaultValue
        }
    }
}
