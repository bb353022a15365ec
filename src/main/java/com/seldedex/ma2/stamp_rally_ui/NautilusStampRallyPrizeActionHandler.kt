package com.seldedex.ma2.stamp_rally_ui

import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampRally

/**
 * 獲得した景品を表示するためのアプリ側の処理
 */
interface NautilusStampRallyPrizeActionHandler {
    /**
     * 交換完了ダイアログの「景品を見る」ボタンの文言
     */
    fun provideShowPrizeButtonTitle(stampRally: StampRally, exchangeResult: StampPrizeExchangeResult): String

    /**
     * 景品を表示する
     */
    fun handleStampRallyPrize(stampRally: StampRally, exchangeResult: StampPrizeExchangeResult)
}
