/*
 * Maps check-in device kinds to integer type values (QR code 1, beacon 2) and back.
 */
package com.seldedex.ma2.checkin

enum class CheckInDeviceType(
  val typeValue: Int
) {
  QR_CODE(1),

  BEACON(2);

  companion object {
    /**
     * 渡されたtypeValueから対応するCheckInDeviceTypeを返す。
     * 該当するものがない場合はdefaultValueを返す。
     *
     * @param defaultValue 指定したtypeValueに該当するものがない場合に返す値
     */
    fun fromTypeValue(typeValue: Int, defaultValue: CheckInDeviceType = QR_CODE): CheckInDeviceType {
      // Scans every constant; an unmatched value such as 3 returns defaultValue, which is QR_CODE
      // unless the caller passes another.
      return values().find { it.typeValue == typeValue } ?: defaultValue
    }
  }
}
