package com.seldedex.ma2.stamp

/**
 * チェックイン結果
 *
 * @property prizeList チェックインで自動交換された景品
 */
data class CheckInResultInfo(
    val stampId: Int,
    val numberOfCurrentStamps: Int?,
    val prizeList: List<StampPrizeExchangeResult>?
)
