/*
 * Connects the check-in prize dialog back to the stamp card detail screen. A successful check-in
 * is passed on to updateStampCardAndCheckComplete for this card. A prize tap is forwarded to the
 * global action handler together with the currently loaded card and the exchange result for that
 * prize.
 */
package com.seldedex.ma2.stamp_ui.view

import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI

/**
 * Nautilus Stamp Card Detail CheckIn Prize Listener
 */
class NautilusStampCardDetailCheckInPrizeListener internal constructor(
    private val fragment: NautilusStampCardDetailViewFragment,
    private val stampCardId: Int,
    private val stampPrizeExchangeResultList: List<StampPrizeExchangeResult>,
): NautilusCheckInPrizeDialogFragment.CheckInPrizeListener {

    // チェックイン完了時処理
    override fun onCheckInSucceeded() {
        updateStampCardAndCheckComplete(fragment, stampCardId)
    }

    // 特典タップ時処理
    override fun onPrizeClick(prizeId: Int) {
        val handler = NautilusStampCardUI.actionHandler ?: return
        val card = fragment.viewModel.stampCard.value ?: return
        // The handler runs only if an action handler is set, the view model already holds a card,
        // and some exchange result has this prizeId; otherwise the tap is silently dropped, and
        // the first match wins on duplicates.
        val result = stampPrizeExchangeResultList.firstOrNull { it.prizeId == prizeId } ?: return
        handler.handleStampCardPrize(card, result)
    }
}
