/*
 * Handles a prize's exchange button with a non-cancelable confirm dialog whose texts come from the
 * UI config. Confirming hands the request to the fragment's view model; cancelling finds the
 * prize's row and tells the adapter.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI

/**
 * 景品の交換ボタン: asks for confirmation, then requests the exchange. Cancelling enables the
 * prize's button again.
 */
internal class ExchangeButtonClickListener(
    private val fragment: NautilusStampRallyDetailViewFragment,
    private val stampRally: StampRally
) : NautilusStampRallyPrizeAdapter.OnExchangeButtonClickListener {

    override fun onClick(stampPrizeInfo: StampPrizeInfo) {
        val config = NautilusStampRallyUI.config
        AlertDialog.Builder(fragment.requireActivity())
            .setTitle(config.exchangePrizeConfirmDialogTitle)
            .setMessage(config.exchangePrizeConfirmDialogMessage)
            .setPositiveButton(config.exchangePrizeConfirmDialogExchangeButtonText) { _, _ ->
                val prizeId = stampPrizeInfo.prizeId ?: return@setPositiveButton
                // A prize missing its id or its type makes the button do nothing, though the
                // dialog still closes.
                val prizeType = stampPrizeInfo.prizeType ?: return@setPositiveButton
                // Set before calling the view model, so the fragment already names this prize when
                // the request starts.
                fragment.currentExchangePrize = stampPrizeInfo
                fragment.viewModel.exchangePrize(stampRally, prizeId, prizeType)
            }
            .setNegativeButton(config.exchangePrizeConfirmDialogCancelButtonText) { _, _ ->
                val i = stampRally.stampRallyPrizeList.indexOf(stampPrizeInfo)
                // The row is found by the prize's index in the rally's list; for example, the
                // third prize is position 2. A prize not in the list gives -1, and no row is
                // found.
                val adapter = fragment.binding.recyclerPrize.adapter as? NautilusStampRallyPrizeAdapter
                fragment.binding.recyclerPrize.findViewHolderForAdapterPosition(i)?.let { adapter?.onExchangeCancel(it) }
            }
            .setCancelable(false)
            .create().show()
    }
}
