/*
 * Maps integer check-in device codes to enum values.
 */
package com.seldedex.ma2.stamp

/**
 * スタンプチェックイン端末種別
 *
 * @property QR_CODE QRコード
 * @property BEACON Beacon
 */
enum class StampCheckInDeviceType(internal val typeValue: Int) {
    QR_CODE(1), BEACON(2);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampCheckInDeviceType = QR_CODE) : StampCheckInDeviceType {
            // An unmatched code such as 3 returns defaultValue, which is QR_CODE unless another
            // default is given.
            return StampCheckInDeviceType.values().firstOrNull { it.typeValue == typeValue} ?: defaultValue
        }
    }
}
