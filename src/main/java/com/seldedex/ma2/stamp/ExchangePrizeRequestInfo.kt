/*
 * Groups target prizes; exchangePrize flattens all groups into one request list.
 */
package com.seldedex.ma2.stamp

data class ExchangePrizeRequestInfo(
    val targetPrizeList: List<ExchangePrizeRequestTargetPrize>
)
