package com.seldedex.ma2.lottery

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 抽選情報
 */
data class Lottery(
    val lotteryId: Int,
    val lotteryTitle: String?,
    val alias: String?,
    val imagePath: Uri?,
    val imageAspectRatio: Double?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val lotteryType: LotteryType,
    val repeat: Boolean,
    val completed: Boolean
)

/**
 * The member's draw of a lottery: the rank and the prize (no prize is a miss).
 */
data class LotteryDrawResult(val rank: Int?, val prize: LotteryPrize?)
