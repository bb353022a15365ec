package com.seldedex.ma2.lottery_ui

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery_ui.config.NautilusLotteryUIConfig

/**
 * 抽選画面の設定と、当選賞品を開く処理の受け口
 */
object NautilusLotteryUI {
    /** Opens what a winner won, e.g. the coupon or the point history. */
    interface NautilusLotteryUIActionListener {
        fun openLotteryPrize(lottery: Lottery, prize: LotteryPrize)
    }

    @JvmStatic
    var actionListener: NautilusLotteryUIActionListener? = null

    internal fun getConfig() = NautilusLotteryUIConfig(NautilusConfig)
}
