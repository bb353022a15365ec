/*
 * Models a lottery prize as one of two cases, points to add or a coupon exchange ID, and both
 * cases carry a nullable prize ID.
 */
package com.seldedex.ma2.lottery

sealed class LotteryPrize {
    /**
     * 付与ptID
     */
    abstract val prizeId: Int?

    data class LotteryPrizePoint(
            override val prizeId: Int?,
            val addPoint: Int
    ) : LotteryPrize()

    data class LotteryPrizeCoupon(
            override val prizeId: Int?,
            val exchangeId: Int
    ) : LotteryPrize()

    companion object {
        const val PRIZE_TYPE_COUPON = 1
        const val PRIZE_TYPE_POINT = 2
    }
}
