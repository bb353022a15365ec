package com.seldedex.ma2.point

/**
 * 交換済みポイント賞品クーポン画像情報
 *
 * @property imagePath 画像パス
 * @property aspectRatio 画像のアスペクト比
 * @property sortNo 表示順
 */
data class NautilusExchangedPointPrizeCouponImage(
        val imagePath: String?,
        val aspectRatio: Double?,
        val sortNo: Int?
)
