package com.seldedex.ma2.stamp

/**
 * スタンプカード・スタンプラリーの景品
 *
 * @property numberOfStamps 交換に必要なスタンプ数
 * @property remainingExchangeCount 残り交換可能回数
 */
data class StampPrizeInfo(
    val prizeId: Int?,
    val prizeType: StampPrizeType?,
    val prizeTitle: String?,
    val prizeExchangeType: StampPrizeExchangeType?,
    val numberOfStamps: Int?,
    val remainingExchangeCount: Int?,
    val prizeImageList: List<StampImage>?
)
