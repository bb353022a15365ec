package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 月毎のポイントを保持したクラス
 * @property date 対象の月
 * @property totalPoint 月毎のポイント数
 */
data class NautilusMonthlyPoint(
    val date: NautilusZonedDateTime?,
    val totalPoint: Int
)
