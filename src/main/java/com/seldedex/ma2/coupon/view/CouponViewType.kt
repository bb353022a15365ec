/*
 * Classifies a coupon's display mode from its barcode fields, issue limit, use type and use time.
 * The barcode branch is taken only when both barcode and barcodeImagePath are non-null. Inside
 * each branch, maxSheet 0 means unlimited and a positive value means limited. The use type and the
 * presence of useDatetime then choose between button and text variants, and any combination not
 * handled returns INVALID.
 */
package com.seldedex.ma2.coupon.view

enum class CouponViewType {
    /** バーコードなし（使用状態：使用可能、使用回数：無制限）  */
    UNLIMITED,

    /** バーコードなし（使用状態：ボタン使用、使用回数：無制限）  */
    UNLIMITED_BUTTON,

    /** バーコードなし（使用状態、使用回数：無制限）  */
    UNLIMITED_TEXT,

    /** バーコードなし（使用状態：ボタン使用、使用回数：制限あり）  */
    LIMITED_BUTTON,

    /** バーコードなし（使用状態：使用済、使用回数：制限あり）  */
    LIMITED_TEXT,

    /** バーコードあり（使用状態：使用可能、使用回数：無制限）  */
    UNLIMITED_SHOW_BARCODE,

    /** バーコードあり（使用状態：ボタン使用、使用回数：無制限）  */
    UNLIMITED_BUTTON_HIDE_BARCODE,

    /** バーコードあり（使用状態、使用回数：無制限）  */
    UNLIMITED_TEXT_SHOW_BARCODE,

    /** バーコードあり（使用状態：ボタン使用、使用回数：制限あり）  */
    LIMITED_BUTTON_HIDE_BARCODE,

    /** バーコードあり（使用状態：使用済、使用回数：制限あり）  */
    LIMITED_TEXT_SHOW_BARCODE,

    /** その他  */
    INVALID;

    companion object {
        /**
         * クーポンコードの表示方法を決定する。
         *
         * @param barcode         バーコード文字列
         * @param barcodeImagePath  バーコードのimagePath(URL)
         * @param maxSheet        発行枚数
         * @param useType         使用区分(null or 0:使用不可（テキスト表示）、 1:ボタン使用、 2:使用済（テキスト表示）)
         * @param useDatetime     使用日時
         */
        fun decideCouponViewType(
            barcode: String?, barcodeImagePath: String?, maxSheet: Int?, useType: Int?, useDatetime: String?
        ): CouponViewType {
            // A null maxSheet or useType is treated as 0, so a missing issue count counts as
            // unlimited and a missing use type as 0.
            val safeMaxSheet: Int = if (null == maxSheet) 0 else maxSheet
            val safeUseType: Int = if (null == useType) 0 else useType
            when {
                // If either the barcode string or its image path is null, the coupon falls to the
                // no-barcode branch.
                barcode != null && barcodeImagePath != null -> {
                    // バーコードで利用できるクーポン
                    when (safeMaxSheet) {
                        0 -> {
                            when (safeUseType) {
                                // With useType 1, no use time gives the hidden-barcode button
                                // variant and any use time gives the text variant that shows the
                                // barcode.
                                1 -> return if (useDatetime == null) UNLIMITED_BUTTON_HIDE_BARCODE else UNLIMITED_TEXT_SHOW_BARCODE
                                // Use types 0 and 2 show the barcode only while useDatetime is
                                // null, and any use time makes the result INVALID.
                                2, 0 -> return if (useDatetime == null) UNLIMITED_SHOW_BARCODE else INVALID
                                else -> return INVALID
                            }
                        }
                        in 1..Int.MAX_VALUE -> {
                            when (safeUseType) {
                                // For example, barcode and path set, maxSheet 3, useType 1 and a
                                // non-null useDatetime give LIMITED_TEXT_SHOW_BARCODE.
                                1 -> return if (useDatetime == null) LIMITED_BUTTON_HIDE_BARCODE else LIMITED_TEXT_SHOW_BARCODE
                                // A limited coupon is valid only with useType 1, and a negative
                                // maxSheet reaches the outer else and is also INVALID.
                                2, 0 -> return INVALID
                                else -> return INVALID
                            }
                        }
                        else -> return INVALID
                    }
                }
                // バーコードなしで利用できるクーポン
                else -> {
                    when (safeMaxSheet) {
                        0 -> {
                            when (safeUseType) {
                                // Without a barcode the same rules apply: with useType 1, no use
                                // time gives UNLIMITED_BUTTON and any use time gives
                                // UNLIMITED_TEXT.
                                1 -> return if (useDatetime == null) UNLIMITED_BUTTON else UNLIMITED_TEXT
                                2, 0 -> return if (useDatetime == null) UNLIMITED else INVALID
                                else -> return INVALID
                            }
                        }
                        in 1..Int.MAX_VALUE -> {
                            when (safeUseType) {
                                // A limited coupon without a barcode becomes LIMITED_BUTTON before
                                // use and LIMITED_TEXT once useDatetime is set.
                                1 -> return if (useDatetime == null) LIMITED_BUTTON else LIMITED_TEXT
                                2, 0 -> return INVALID
                                else -> return INVALID
                            }
                        }
                        else -> return INVALID
                    }
                }
            }
        }
    }
}
