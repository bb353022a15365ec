package com.seldedex.ma2.stamp

import android.net.Uri

/**
 * スタンプ画像・景品画像
 *
 * @property position スタンプの位置 (0始まり)
 * @property sortNumber 表示順
 */
data class StampImage(
    val imageUrl: Uri?,
    val imageType: StampImageType,
    val position: Int?,
    val sortNumber: Int?
)
