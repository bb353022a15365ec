package com.seldedex.ma2.stamp

import android.location.Location

/**
 * チェックインに使う端末情報
 *
 * @property checkInId 読み取ったQRコード等の文字列 (位置情報のみのチェックインでは空)
 */
data class StampCheckInDeviceInfo(
    val checkInId: String,
    val location: Location?,
    val deviceType: StampCheckInDeviceType
)
