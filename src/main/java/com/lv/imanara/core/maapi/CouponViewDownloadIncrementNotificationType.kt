/*
 * Maps each notification kind to the string code the API expects.
 */
package com.lv.imanara.core.maapi

/**
 * APIでクーポンビューを増加させるとき、クーポンダウンロード数を増加させるときの判定に使う
 *
 * @property value
 */
enum class CouponViewDownloadIncrementNotificationType(val value: String) {
    VIEW("0"),
    CLICK("1"),
}
