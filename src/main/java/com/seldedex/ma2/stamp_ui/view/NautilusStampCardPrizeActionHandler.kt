package com.seldedex.ma2.stamp_ui.view

import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult

/**
 * 獲得した特典を表示するためのアプリ側の処理
 */
interface NautilusStampCardPrizeActionHandler {
    /**
     * 交換完了ダイアログの「特典を見る」ボタンの文言
     */
    fun provideShowPrizeButtonTitle(stampCard: StampCard, result: StampPrizeExchangeResult): String

    /**
     * 特典を表示する
     */
    fun handleStampCardPrize(stampCard: StampCard, result: StampPrizeExchangeResult)
}
