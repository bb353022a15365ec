package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize

/**
 * The interval check: [checkResult] true means the lottery may be drawn now; otherwise the draw
 * made within the interval is given.
 */
data class LotteryIntervalCheckResultForView(val checkResult: Boolean, val rank: Int?, val prize: LotteryPrize?)

/** A draw: the rank and the prize, none for a miss. */
data class LotteryResultForView(val rank: Int?, val prize: LotteryPrize?)

/** Builds the intent of a lottery's detail screen. */
interface NautilusLotteryDetailActivityIntentCreator {
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent
}

/** Builds the view form of a lottery. */
internal fun Lottery.toLotteryForView() = LotteryForView(
    lotteryId = lotteryId,
    lotteryTitle = lotteryTitle,
    alias = alias,
    imagePath = imagePath,
    imageAspectRatio = imageAspectRatio,
    publishStartDatetime = publishStartDateTime.dateTimeString.orEmpty(),
    publishEndDatetime = publishEndDateTime?.dateTimeString,
    lotteryType = lotteryType,
    isRepeat = repeat,
    isCompleted = completed
)
