package com.seldedex.ma2.stamp

import android.net.Uri

/**
 * 交換(自動交換を含む)された景品
 */
data class StampPrizeExchangeResult(
    val prizeId: Int?,
    val prizeType: StampPrizeType?,
    val prizeTitle: String?,
    val prizeImageUrl: Uri?,
    val couponId: Int?
)
