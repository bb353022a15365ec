/*
 * Handles a prize exchange result for one stamp card shown in the detail fragment. A successful
 * result with no prizes triggers a refetch of the card. A successful result with prizes sends an
 * analytics event and shows the prize dialog with a listener. A null or unsuccessful result does
 * nothing.
 */
package com.seldedex.ma2.stamp_ui.view

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp.StampPrizeExchangeResult

/** プライズ交換結果コールバック */
class PrizeExchangeResultCallback(
    private val stampCardId: Int,
    private val fragment: NautilusStampCardDetailViewFragment
) : (Pair<Boolean, List<StampPrizeExchangeResult>?>?) -> Unit {
    override fun invoke(result: Pair<Boolean, List<StampPrizeExchangeResult>?>?) {
        if (result?.first == true) {
            val prizeList = result.second
            // A null prize list and an empty one both take the refetch path.
            if (prizeList.isNullOrEmpty()) {
                updateStampCardAndCheckComplete(fragment, stampCardId)
            } else {
                // プライズ交換結果ダイアログ表示
                val stampCardTitle = fragment.currentStampCard?.stampCardTitle
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampCardPrizeAutoExchangeDialog(
                    stampCardId,
                    stampCardTitle,
                    prizeIds = prizeList.mapNotNull { it.prizeId },
                    prizeTitles = prizeList.mapNotNull { it.prizeTitle }
                ))
                val listener = NautilusStampCardDetailCheckInPrizeListener(fragment, stampCardId, prizeList)
                fragment.showPrizeDialog(prizeList, listener)
            }
        }
    }

    private fun updateStampCardAndCheckComplete(fragment: NautilusStampCardDetailViewFragment, stampCardId: Int) {
        fragment.isCheckInUpdate = true
        fragment.viewModel.fetchStampCard(stampCardId)
    }
}
