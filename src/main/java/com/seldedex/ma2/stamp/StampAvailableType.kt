/*
 * Maps server start-point integers to enum values; fromTypeValue returns defaultValue,
 * FROM_CHECKIN unless given, for any integer other than 1 or 2.
 */
package com.seldedex.ma2.stamp

/**
 * スタンプ有効期限の起算種別
 */
enum class StampAvailableType(internal val typeValue: Int) {
    // スタンプ取得日から
    FROM_CHECKIN(1),
    // 初回スタンプ取得日から
    FROM_FIRST_CHECKIN(2);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampAvailableType = FROM_CHECKIN): StampAvailableType {
            return values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
        }
    }
}
