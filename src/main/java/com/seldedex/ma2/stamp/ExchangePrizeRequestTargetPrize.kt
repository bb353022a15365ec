/*
 * One prize to exchange; prizeType is sent as its typeValue integer.
 */
package com.seldedex.ma2.stamp

data class ExchangePrizeRequestTargetPrize(
    val prizeId: Int,
    val prizeType: StampPrizeType
)
