/*
 * Binds a freshly loaded StampCard to the detail fragment's views, and stores it as
 * fragment.currentStampCard. It starts the header image load, fills title and period text, sizes
 * the stamp grid, builds the prize list with its exchange confirmation dialog, and wires the
 * check-in button. When the fragment's isCheckInUpdate flag is set, it clears the flag and may
 * show the completion dialog. The class is a plain (StampCard) -> Unit function object, so it can
 * be handed to whatever delivers the loaded card.
 */
package com.seldedex.ma2.stamp_ui.view

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import coil.Coil
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.NautilusStampCheckInMethod
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView

import kotlin.math.ceil

import kotlinx.coroutines.launch

/**
 * stampCardId is kept only for the analytics events sent here; every other value comes from the
 * StampCard passed to invoke.
 */
internal class OnStampCardLoaded(private val stampCardId: Int, private val fragment: NautilusStampCardDetailViewFragment): (StampCard) -> Unit {
    override fun invoke(stampCard: StampCard) {

        // アナリティクス情報送信
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowStampCardDetail(stampCardId, stampCard.stampCardTitle)
        )

        // 現在のスタンプカードを保持
        fragment.currentStampCard = stampCard

        // スタンプカードヘッダー画像を設定
        val context = fragment.binding.root.context
        val request = ImageRequest.Builder(context)
            .data(stampCard.headerImageUrl.toString())
            .build()
        // The header image loads asynchronously in the fragment's loadImageScope, so the rest of
        // the binding continues without waiting for the download.
        fragment.loadImageScope.launch {
            loadImageCoroutine(fragment, request)
        }

        // スタンプカードタイトル設定
        fragment.binding.textViewTitle.run {
            text = stampCard.stampCardTitle
            setTextColor(NautilusView.color.onFoundation)
        }

        // スタンプカード期間設定
        val publishStart = DatetimeUtil.changeFormat(stampCard.publishStartDateTime.dateTimeString, "uuuu-MM-dd'T'HH:mm:ssXXX", NautilusStampCardUI.config.detailPublishStartDatetimeFormat)
        val publishEnd = stampCard.publishEndDateTime?.dateTimeString?.let { DatetimeUtil.changeFormat(it, "uuuu-MM-dd'T'HH:mm:ssXXX", NautilusStampCardUI.config.detailPublishEndDatetimeFormat) }
        // The text is prefix + start + infix + end; a card with no end date still shows the infix,
        // followed by nothing.
        val period = NautilusStampCardUI.config.detailPublishPeriodPrefix + publishStart + NautilusStampCardUI.config.detailPublishPeriodInfix + (publishEnd ?: "")
        fragment.binding.textViewPeriod.run {
            text = period
            setTextColor(NautilusView.color.onFoundationModestText)
        }

        // スタンプカード説明ボタン
        fragment.binding.imageViewInformation.setOnClickListener {
            showStampCardDescription(stampCard, fragment, it)
        }

        // スタンプRecycler設定
        val adapter = StampAdapter(stampCard, ImagingUtil.getImageLoader(fragment.requireContext()))
        // Worked examples: 0 or fewer stamps gives 1 column, 4 gives 4, 7 gives ceil(3.5) = 4, so
        // two rows, 10 gives 5, and 12 or more gives 5.
        val columns = when (stampCard.numberOfStamps) {
            in Int.MIN_VALUE..0 -> 1
            in 1..5 -> stampCard.numberOfStamps
            in 6..10 -> ceil(stampCard.numberOfStamps.toDouble() / 2).toInt()
            else -> 5
        }
        fragment.binding.recyclerStamp.adapter = adapter
        fragment.binding.recyclerStamp.layoutManager = GridLayoutManager(fragment.requireContext(), columns)

        // 交換可否フラグ設定
        val isExchangeable = stampCard.stampCardPrizeList.any {
            (it.remainingExchangeCount ?: 0) > 0
        }

        // 特典可否メッセージ設定
        fragment.binding.textViewPrizeExchangeEnable.run {
            text = NautilusStampCardUI.config.detailPrizeExchangeEnableText
            // Shown only if at least one prize has a remainingExchangeCount above 0; a null count
            // counts as 0, and an empty prize list hides the message.
            isVisible = isExchangeable
            setTextColor(NautilusView.color.accent)
        }

        // 特典リストヘッダ設定
        fragment.binding.textViewPrizeHeader.run {
            text = NautilusStampCardUI.config.detailPrizeListHeaderText
            setTextColor(NautilusView.color.onFoundationLow)
        }

        // 特典Recycler設定
        val prizeAdapter = NautilusStampCardPrizeAdapter(
            stampCard,
            Coil.imageLoader(fragment.requireActivity()),
            object : NautilusStampCardPrizeAdapter.OnExchangeButtonClickListener {
                override fun onClick(stampPrizeInfo: StampPrizeInfo) {
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampCardExchangeSelectDialog())
                    // setCancelable(false) means the user must tap one of the two buttons, so the
                    // cancel branch is the only way out besides exchanging.
                    AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(NautilusStampCardUI.config.exchangePrizeConfirmDialogTitle)
                        .setMessage(NautilusStampCardUI.config.exchangePrizeConfirmDialogMessage)
                        .setPositiveButton(NautilusStampCardUI.config.exchangePrizeConfirmDialogExchangeButtonText) { _, _ ->
                            val prizeId = stampPrizeInfo.prizeId ?: return@setPositiveButton
                            // If the prize lacks an id or a type, the dialog just closes and no
                            // exchange request is made.
                            val prizeType = stampPrizeInfo.prizeType ?: return@setPositiveButton
                            fragment.viewModel.exchangePrize(stampCard, prizeId, prizeType)
                        }
                        .setNegativeButton(NautilusStampCardUI.config.exchangePrizeConfirmDialogCancelButtonText) { _, _ ->
                            // 該当する特典の表示に交換キャンセルを通知
                            val i = stampCard.stampCardPrizeList.indexOfFirst {
                                // The prize is matched on both id and type; indexOfFirst yields -1
                                // when nothing matches.
                                it.prizeId == stampPrizeInfo.prizeId && it.prizeType == stampPrizeInfo.prizeType
                            }
                            // runCatching swallows any exception from the view lookup, and a null
                            // view holder, as for an off-screen row, means the row is not told
                            // about the cancel.
                            runCatching {
                                val adapter = fragment.binding.recyclerPrize.adapter
                                if (adapter is NautilusStampCardPrizeAdapter) {
                                    val viewHolder = fragment.binding.recyclerPrize.findViewHolderForAdapterPosition(i)
                                    if (viewHolder != null) adapter.onExchangeCancel(viewHolder)
                                }
                            }
                        }
                        .setCancelable(false)
                        .create().show()
                }

            }
        )
        fragment.binding.recyclerPrize.adapter = prizeAdapter
        fragment.binding.recyclerPrize.layoutManager = LinearLayoutManager(fragment.requireContext())

        // One flag drives the visibility of both the button bar and its shadow, so the two appear
        // and disappear together.
        val showCheckIn = stampCard.showCheckinButton

        // チェックインボタンViewGroup設定
        fragment.binding.viewButtons.run {
            setBackgroundColor(NautilusView.color.foundation)
            isVisible = showCheckIn
        }

        fragment.binding.viewButtonShadow.run {
            isVisible = showCheckIn
        }

        // チェックインボタン設定
        fragment.binding.buttonCheckIn.run {
            // A repeating card that has reached its repeat limit keeps the button visible but
            // disabled.
            isEnabled = !(stampCard.isRepeat && stampCard.isRepeatLimit)
            text = NautilusStampCardUI.config.detailCheckinButtonText
            setOnClickListener {
                // アナリティクス情報送信
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.TapStampCardCheckIn()
                )
                // The configured check-in method chooses between scanning a QR code and requesting
                // the user's current location.
                if (NautilusStampCardUI.checkInMethod == NautilusStampCheckInMethod.QR_CODE) {
                    fragment.startQrCodeReaderActivity()
                } else {
                    fragment.requestUserCurrentLocation()
                }
            }
        }
        // The fragment is registered as the code reader handler on every load, so it receives the
        // result of a scan started above.
        NautilusCodeReader.setCodeReaderHandler(fragment)

        // チェックインアップデート時の動作
        if (fragment.isCheckInUpdate.not()) {
            // A plain load or reload stops here; the completion check below runs only after a
            // check-in has marked the fragment for update.
            return
        }
        // The flag is cleared before the dialog is shown, so a later reload of the same card does
        // not show the completion dialog again.
        fragment.isCheckInUpdate = false

        // リピート上限に達した場合のみ完了ダイアログを表示する
        if (stampCard.isRepeat && stampCard.isRepeatLimit) {
            // アナリティクス情報送信
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowStampCardCompleteDialog(stampCardId, stampCard.stampCardTitle)
            )
            // parentFragmentManager throws when the fragment is not associated with one; the try
            // falls back to the activity's manager so the dialog can still be shown.
            fragment.run {
                // チェックイン完了ダイアログを表示
                NautilusStampCardDetailViewFragment.StampCardCompleteDialogFragment.newInstance(
                    stampCard.stampCardCompleteImageUrl?.toString()
                ).show(
                    // parentFragmentManagerを取得できない場合はActivityのFragmentManagerを使う
                    try { fragment.parentFragmentManager }
                    catch (e: Exception) { fragment.requireActivity().supportFragmentManager },
                    "COMPLETE",
                )
            }
        }
    }

    /**
     * Called from the information icon click; it logs the event, then shows the card's
     * stampCardText in a dialog on the parent fragment manager under the tag STAMP_TEXT.
     */
    private fun showStampCardDescription(stampCard: StampCard, fragment: NautilusStampCardDetailViewFragment, anchorView: View) {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowStampCardDescriptionMessage()
        )

        NautilusStampCardDescriptionDialogFragment.newInstance(
            stampCard.stampCardText,
        ).show(
            fragment.parentFragmentManager,
            "STAMP_TEXT"
        )
    }
}
