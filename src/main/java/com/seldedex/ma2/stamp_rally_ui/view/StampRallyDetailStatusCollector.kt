/*
 * Turns each detail request status emitted by the stamp rally detail view model into UI changes on
 * the owning detail fragment: the load-state view, the rendered detail screen, check-in and
 * prize-exchange outcomes, and error or confirm dialogs. The collector works directly on the
 * fragment's binding and on its mutable fields currentStampRally, currentExchangePrize and
 * isCheckInUpdate, so emissions are expected while that fragment is attached and has a view. A
 * GetDetailSuccess fills every section and wires click listeners that call back into fragment
 * methods, and those methods lead to later statuses arriving here again. Check-in and exchange
 * statuses call viewModel.onEventConsumed first, then show a dialog, relaunch the reader or
 * trigger a refetch whose result comes back through emit. Fragment-based dialogs are gathered in
 * one local and shown once at the end under a single tag.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.R
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyCheckInMethod
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyDetailViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless apart from its constructor values: stampRallyId feeds analytics, the spot-list bundle
 * and every refetch, imageLoader serves both the header image and the prize adapter, and isSingle
 * is only passed through to the terminate-error dialog builder.
 */
internal class StampRallyDetailStatusCollector(
    private val detailFragment: NautilusStampRallyDetailViewFragment,
    private val isSingle: Boolean,
    private val stampRallyId: Int,
    private val imageLoader: ImageLoader,
    private val scope: CoroutineScope
) : FlowCollector<NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus> {
    /**
     * Handles one status per call; a branch either changes views and returns, or assigns a
     * DialogFragment to dialog for the shared show step after the when.
     */
    override suspend fun emit(value: NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus) {
        // Only DialogFragments go through this variable; the AlertDialogs built in the exchange
        // branches are shown on the spot and never reach the tagged show at the end.
        var dialog: DialogFragment? = null
        when (value) {
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.Waiting -> {
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.Loading -> {
                // Loading only switches the state view; the scroll view and check-in button keep
                // whatever visibility an earlier status gave them.
                detailFragment.binding.listStateView.state(ListLoadState.LOADING)
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.SdkUninitialized -> {
                // Unlike the other error branches, the title and message come from core string
                // resources rather than config, while the close button text still comes from
                // config.
                detailFragment.binding.listStateView.state(ListLoadState.ERROR)
                dialog = NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment.buildTerminateErrorDialogFragment(
                    NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment(),
                    detailFragment.getString(R.string.ma_feature_uninitialized_error_title),
                    detailFragment.getString(R.string.ma_feature_uninitialized_error_message),
                    NautilusStampRallyUI.config.detailErrorDialogCloseButtonText,
                    isSingle
                )
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.GetDetailSuccess -> {
                // Success reverses the hiding done by the GetDetailFailedEmpty and
                // GetDetailFailedError branches, so a refetch after an error brings the content
                // back.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)
                detailFragment.binding.buttonCheckIn.isVisible = true
                detailFragment.binding.scrollView.isVisible = true

                // 詳細
                val stampRally = value.stampRally

                // Sent on every successful fetch, so each refetch triggered by a dismissed
                // exchange dialog or a check-in sends this event again.
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.ShowStampRallyDetail(
                        id = stampRallyId,
                        name = stampRally.stampRallyTitle
                    )
                )

                // Kept so later statuses such as CheckInSuccess and ExchangePrizeSuccess can read
                // the title and the rally itself; it keeps the previous value until the next
                // successful fetch replaces it.
                detailFragment.currentStampRally = stampRally

                // スタンプラリー本体の背景
                with(detailFragment.binding.containerStampRally) {
                    // The header request that follows is asynchronous and uses the same drawable
                    // as placeholder and as error image, so a failed load looks the same as a
                    // rally with no header image.
                    setBackgroundColor(NautilusView.color.foundation)
                }

                // ヘッダ画像
                imageLoader.enqueue(
                    ImageRequest.Builder(detailFragment.binding.imageViewHeader.context)
                        .data(stampRally.headerImageUrl.toString()).target(
                            detailFragment.binding.imageViewHeader
                        ).placeholder(
                            com.seldedex.ma2.stamp_rally_ui.R.drawable.ma_stamprally_detail_no_header_image
                        ).error(com.seldedex.ma2.stamp_rally_ui.R.drawable.ma_stamprally_detail_no_header_image).build()
                )

                // タイトル
                with(detailFragment.binding.textViewTitle) {
                    // Colours are reapplied on every success from NautilusView.color, so they
                    // follow whatever palette is current at emit time.
                    setTextColor(NautilusView.color.onFoundation)
                    text = stampRally.stampRallyTitle
                }

                // 開催期間
                val publishStartDatetime = DatetimeUtil.changeFormat(
                    stampRally.publishStartDateTime.dateTimeString,
                    "uuuu-MM-dd'T'HH:mm:ssXXX",
                    NautilusStampRallyUI.config.detailPublishStartDatetimeFormat
                )
                // The end date is optional; when it is missing, publishEndDatetime is null and
                // orEmpty turns it into "", so the period text ends right after the infix. Both
                // dates are parsed with the offset timestamp pattern before being reformatted with
                // the configured formats.
                val publishEndDatetime =
                    stampRally.publishEndDateTime?.dateTimeString?.let {
                        DatetimeUtil.changeFormat(
                            it,
                            "uuuu-MM-dd'T'HH:mm:ssXXX",
                            NautilusStampRallyUI.config.detailPublishEndDatetimeFormat
                        )
                    }
                val publishPeriod = NautilusStampRallyUI.config
                    .detailPublishPeriodPrefix + publishStartDatetime + NautilusStampRallyUI.config
                    .detailPublishPeriodInfix + publishEndDatetime.orEmpty()
                // The period uses the modest-text colour so it reads as secondary to the title
                // above it.
                with(detailFragment.binding.textViewPeriod) {
                    setTextColor(NautilusView.color.onFoundationModestText)
                    text = publishPeriod
                }

                // 詳細
                detailFragment.binding.textViewInformation.text =
                    HtmlCompat.fromHtml(stampRally.stampRallyText, HtmlCompat.FROM_HTML_MODE_COMPACT)

                // 区切線
                with(detailFragment.binding.border) {
                    // A thin separator between the description text and the stamp count section.
                    setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)
                }

                // チェックポイントの達成スタンプ（ヘッダ）
                with(detailFragment.binding.textViewStampNumberTitle) {
                    setTextColor(NautilusView.color.onFoundation)
                    // Header label for the stamp count block; the total and current counts below
                    // are separate views.
                    text = NautilusStampRallyUI.config.detailCheckedStampsText
                }

                // チェックポイントの達成スタンプ
                with(detailFragment.binding.textViewStampNumberBase) {
                    // Formats the configured total-stamps pattern with numberOfStamps using the
                    // default locale, e.g. a pattern like "/%d" with 10 stamps gives "/10".
                    setTextColor(NautilusView.color.onFoundation)
                    text = String.format(
                        NautilusStampRallyUI.config.detailTotalStampsFormat,
                        stampRally.numberOfStamps
                    )
                }
                with(detailFragment.binding.textViewStampNumber) {
                    setTextColor(NautilusView.color.focus)
                    // A null current count is shown as 0, the same default remainingCount uses
                    // further down.
                    text = "${stampRally.numberOfCurrentStamps ?: 0}"
                }

                // スポット一覧を開くボタン
                with(detailFragment.binding.buttonSpotList) {
                    // Outline and text both take the focus colour, matching the current-stamp
                    // count.
                    strokeColor =
                        ColorStateList.valueOf(NautilusView.color.focus)
                    setTextColor(NautilusView.color.focus)
                    text = NautilusStampRallyUI.config.detailSpotsButtonText
                    // The listener captures the stampRally of this emission, and the next success
                    // replaces it, so the spot list always opens with the latest checkpoint list.
                    // It starts the activity from the parent fragment's activity when the fragment
                    // is nested and from its own activity otherwise; requireActivity still throws
                    // if the chosen fragment is detached.
                    setOnClickListener {
                        // Analytics is sent before routing, so the tap is recorded even if
                        // building the intent fails.
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapStampRallySpotList()
                        )
                        // スポット一覧画面へ遷移
                        val intent = NautilusStampRallyUI.router.routeStampRallySpotList(
                            detailFragment.requireActivity(),
                            NautilusStampRallySpotListNavParams.createBundle(
                                stampRallyId = stampRallyId,
                                stampRallyTitle = stampRally.stampRallyTitle,
                                checkPointList = stampRally.checkPointList
                            )
                        )
                        (detailFragment.parentFragment?.requireActivity()
                            ?: detailFragment.requireActivity()).startActivity(intent)
                    }
                }

                // 景品リスト
                with(detailFragment.binding.containerPrize) {
                    // The prize section uses the lower foundation tone to set it apart from the
                    // rally body above.
                    setBackgroundColor(NautilusView.color.foundationLow)
                }

                // 景品リストのヘッダ
                with(detailFragment.binding.textViewPrizeHeaderTitle) {
                    setTextColor(NautilusView.color.onFoundationLow)
                    // Header text for the prize list; the explanatory line under it is chosen just
                    // below.
                    text = NautilusStampRallyUI.config.detailPrizeListHeaderText
                }

                // 景品リストの引き換え可能の説明表示
                val remainingCount =
                    stampRally.numberOfStamps - (stampRally.numberOfCurrentStamps ?: 0)
                // remainingCount treats a null current count as 0: 10 stamps with 7 collected
                // gives 3, and 10 with null gives 10. A prize counts toward isExchangeableFlag
                // only if its remainingExchangeCount, null read as 0, is above zero.
                val isExchangeableFlag =
                    stampRally.stampRallyPrizeList.any { (it.remainingExchangeCount ?: 0) > 0 }

                with(detailFragment) {
                    when {
                        // Missing stamps take precedence: with 3 stamps left the remaining-count
                        // text is shown even if some prize is already exchangeable.
                        remainingCount > 0 -> {
                            with(binding.textViewPrizeHeaderText) {
                                text = String.format(
                                    NautilusStampRallyUI.config
                                        .detailPrizeRemainingCountFormat,
                                    remainingCount
                                )
                                isVisible = true
                                setTextColor(
                                    NautilusView.color.onFoundationLow
                                )
                            }
                        }
                        // Reached only when no stamps remain (remainingCount 0 or below) and at
                        // least one prize can still be exchanged; the accent colour marks it.
                        isExchangeableFlag -> {
                            with(binding.textViewPrizeHeaderText) {
                                text = NautilusStampRallyUI.config.detailPrizeExchangeEnableText
                                isVisible = true
                                setTextColor(
                                    NautilusView.color.accent
                                )
                            }
                        }
                        else -> {
                            with(binding.textViewPrizeHeaderText) {
                                // Clearing text and hiding the view matters because the same view
                                // may have been shown by an earlier emission for this screen.
                                text = null
                                isVisible = false
                                setTextColor(
                                    NautilusView.color.onFoundationLow
                                )
                            }
                        }
                    }
                }

                // 景品リスト
                detailFragment.binding.recyclerPrize.adapter =
                    NautilusStampRallyPrizeAdapter(
                        stampRally,
                        imageLoader,
                        ExchangeButtonClickListener(detailFragment, stampRally)
                    )
                // Adapter and layout manager are replaced on every success; the new
                // ExchangeButtonClickListener is bound to this emission's stampRally, so exchange
                // taps always act on the latest data.
                detailFragment.binding.recyclerPrize.layoutManager =
                    LinearLayoutManager(detailFragment.requireContext())

                // チェックインボタン表示制御
                val isCompleted = with(stampRally) {
                    // 現在のスタンプ数が全スタンプ数と同じ場合には、チェックイン完了とする
                    numberOfStamps == numberOfCurrentStamps
                }
                // isCompleted is true only when the two counts are equal, e.g. 10 and 10. A null
                // current count compares unequal to the Int total, so it counts as not complete,
                // unlike remainingCount, which reads null as 0.
                Plank.d("isCompleted: $isCompleted")

                // The shadow view and the button container below both follow showCheckinButton, so
                // they are shown or hidden together.
                detailFragment.binding.viewCheckInShadow.isVisible = stampRally.showCheckinButton
                // 上端にだけ影をつけるためのdrawable
                val topShadowDrawable = GradientDrawable()
                // A vertical gradient from transparent at the top to the shadow colour at the
                // bottom, giving the button container a soft shadow along its top edge.
                topShadowDrawable.shape = GradientDrawable.RECTANGLE
                topShadowDrawable.colors =
                    intArrayOf(Color.TRANSPARENT, NautilusView.color.shadow)
                topShadowDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                topShadowDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                detailFragment.binding.viewCheckInShadow.background = topShadowDrawable

                with(detailFragment.binding.containerButtonCheckIn) {
                    // Hiding the container hides the check-in button inside it even though the
                    // button was set visible when the detail loaded.
                    isVisible = stampRally.showCheckinButton
                    setBackgroundColor(NautilusView.color.foundation)
                }
                detailFragment.binding.buttonCheckIn.apply {
                    // The button is disabled once the rally is complete, and the colours below
                    // read isEnabled after this assignment, so they always match it.
                    isEnabled =
                        !isCompleted
                    if (isEnabled) {
                        setBackgroundColor(NautilusView.color.primary)
                        setTextColor(NautilusView.color.onPrimary)
                    } else {
                        setBackgroundColor(NautilusView.color.disable)
                        setTextColor(NautilusView.color.onDisable)
                    }
                    text = NautilusStampRallyUI.config.detailCheckInButtonText
                    // Any check-in method other than QR_CODE falls through to the location-based
                    // path.
                    setOnClickListener {
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapStampRallyCheckIn()
                        )
                        when (NautilusStampRallyUI.checkInMethod) {
                            NautilusStampRallyCheckInMethod.QR_CODE -> {
                                // QRリーダー呼び出し
                                detailFragment.startQrCodeReaderActivity()
                            }
                            else -> {
                                // 現在地を取得してチェックインする
                                detailFragment.requestUserCurrentLocation()
                            }
                        }
                    }
                }

                // Registers the fragment with NautilusCodeReader again on each successful load,
                // after the check-in button that can start the reader has been wired.
                NautilusCodeReader.setCodeReaderHandler(detailFragment)

                // チェックイン直後に戻ってきて、完了していたときに完了ダイアログを表示する
                if (detailFragment.isCheckInUpdate) {
                    // The flag is cleared before the completion check, so a later refetch (for
                    // example after an exchange dialog) does not show the completion dialog a
                    // second time.
                    detailFragment.isCheckInUpdate = false

                    if (isCompleted) {
                        // Sets RESULT_FIRST_USER on the hosting activity so whatever launched it
                        // for a result can tell the rally was completed.
                        detailFragment.requireActivity().setResult(Activity.RESULT_FIRST_USER)

                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.ShowStampRallyCompleteDialog(
                                stampRallyId,
                                stampRally.stampRallyTitle
                            )
                        )

                        // The completion analytics event is sent even when there is no
                        // complete-image URL, but the dialog is only shown, tagged COMPLETE, when
                        // the URL is present.
                        stampRally.stampCompleteImageUrl?.let {
                            NautilusStampRallyDetailViewFragment.StampRallyCompleteDialogFragment.newInstance(
                                it.toString()
                            ).show(detailFragment.childFragmentManager, "COMPLETE")
                        }
                    }
                }
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.GetDetailFailedEmpty -> {
                // Empty detail hides the content and check-in button and shows the error state
                // before deciding which dialog to use.
                detailFragment.binding.listStateView.state(ListLoadState.ERROR)
                detailFragment.binding.buttonCheckIn.isVisible = false
                detailFragment.binding.scrollView.isVisible = false

                // A null push id becomes 0, so only a positive id, meaning the screen was opened
                // from a push, leads to the delete-history confirm dialog.
                val pushId = detailFragment.navParams.pushId ?: 0
                // 削除されたプッシュ受信の場合はダイアログを表示
                if (pushId > 0) {
                    // The result listener is registered on childFragmentManager under the key
                    // confirmResult and bound to the view lifecycle, and the confirm dialog is
                    // shown on that same manager at the end of emit.
                    detailFragment.also { parent ->
                        // 削除ダイアログの結果を受けて画面を閉じる
                        parent.childFragmentManager.setFragmentResultListener(
                            "confirmResult",
                            parent.viewLifecycleOwner
                        ) { _, bundle ->
                            val result = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                            // Only a confirmed answer records the push id for deletion; the screen
                            // closes in both cases.
                            if (result.confirmResult) {
                                NautilusApp.setDeletePushId(result.pushId)
                            }
                            // When hosted by NautilusStampRallyDetailViewActivity the whole
                            // activity finishes; any other host pops the parent's back stack
                            // instead.
                            val activity =
                                parent.requireActivity() as? NautilusStampRallyDetailViewActivity
                            if (activity != null) {
                                activity.finish()
                            } else {
                                parent.parentFragmentManager.popBackStack()
                            }
                        }

                        dialog = NautilusWithPushIdConfirmDialogFragment.newInstance(
                            NautilusStampRallyUI.config.detailDeleteNotificationHistoryConfirmText,
                            pushId
                        )
                    }
                } else {
                    // Not opened from a push: a terminate-error dialog with the no-content
                    // message.
                    dialog =
                        NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment.buildTerminateErrorDialogFragment(
                            NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment(),
                            NautilusStampRallyUI.config.detailErrorDialogTitle,
                            NautilusStampRallyUI.config.detailErrorDialogNoContentMessage,
                            NautilusStampRallyUI.config.detailErrorDialogCloseButtonText,
                            isSingle
                        )
                }
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.GetDetailFailedError -> {
                // Load failure mirrors the empty case but always uses the load-error message and
                // never asks about push history.
                detailFragment.binding.listStateView.state(ListLoadState.ERROR)
                detailFragment.binding.buttonCheckIn.isVisible = false
                detailFragment.binding.scrollView.isVisible = false

                dialog =
                    NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment.buildTerminateErrorDialogFragment(
                        NautilusStampRallyDetailViewFragment.StampRallyDetailGetDetailErrorDialogFragment(),
                        NautilusStampRallyUI.config.detailErrorDialogTitle,
                        NautilusStampRallyUI.config.detailErrorDialogLoadErrorMessage,
                        NautilusStampRallyUI.config.detailErrorDialogCloseButtonText,
                        isSingle
                    )
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.CheckInSuccess -> {
                // Check-in results leave the screen in the LOADED state and call onEventConsumed
                // before acting; when the OnEventConsumed status arrives, it changes nothing here.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                val autoExchangePrize = value.prizeList
                // A null or empty prize list means nothing was auto-exchanged, so the fragment
                // refreshes the rally and checks for completion.
                if (!autoExchangePrize.isNullOrEmpty()) {
                    // 自動引き換えされた景品があるときは引き換えダイアログを表示
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowStampRallyPrizeAutoExchangeDialog(
                            stampRallyId = stampRallyId,
                            stampRallyTitle = detailFragment.currentStampRally?.stampRallyTitle,
                            prizeIdList = autoExchangePrize.mapNotNull { it.prizeId },
                            prizeTitleList = autoExchangePrize.mapNotNull { it.prizeTitle }
                        )
                    )
                    // The analytics lists drop prizes with a null id or title, so the two lists
                    // may differ in length from the prize list.
                    detailFragment.showPrizeDialog(autoExchangePrize)
                } else {
                    // 自動引き換えがなければスタンプラリーを更新して完了を確認する
                    detailFragment.updateStampRallyAndCheckComplete()
                }
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.CheckInFailedInterval -> {
                // Interval failure: a check-in error dialog with the configured failure texts,
                // shown through the shared dialog step.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                // ダイアログ表示
                dialog =
                    NautilusStampRallyDetailViewFragment.StampRallyDetailCheckInErrorDialogFragment().buildNautilusErrorDialogFragment(
                        NautilusStampRallyUI.config.checkInFailureErrorDialogTitle,
                        NautilusStampRallyUI.config.checkInFailureErrorDialogMessage,
                        NautilusStampRallyUI.config.checkInFailureErrorDialogCloseButtonText
                    )
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.CheckInFailedCodeDetect -> {
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                // With continuous reading enabled, a read error relaunches the QR reader at once
                // and no dialog is shown.
                if (NautilusStampRallyUI.config.qrCodeReaderEnableContinuousReadIfReadError) {
                    // 認識エラーが発生した場合も連続読み込みが有効の場合はQRコードリーダーを起動する
                    detailFragment.startQrCodeReaderActivity()
                } else {
                    // ダイアログ表示
                    dialog =
                        NautilusStampRallyDetailViewFragment.StampRallyDetailCheckInErrorDialogFragment().buildNautilusErrorDialogFragment(
                            NautilusStampRallyUI.config.qrCodeReaderReadErrorDialogTitle,
                            NautilusStampRallyUI.config.qrCodeReaderReadErrorDialogMessage,
                            NautilusStampRallyUI.config.qrCodeReaderReadErrorDialogCloseButtonText
                        )
                }
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.CheckInFailedError -> {
                // Generic check-in failure uses its own configured title, message and close text.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                // ダイアログ表示
                dialog =
                    NautilusStampRallyDetailViewFragment.StampRallyDetailCheckInErrorDialogFragment().buildNautilusErrorDialogFragment(
                        NautilusStampRallyUI.config.checkInErrorDialogTitle,
                        NautilusStampRallyUI.config.checkInErrorDialogMessage,
                        NautilusStampRallyUI.config.checkInErrorDialogCloseButtonText
                    )
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.ExchangePrizeSuccess -> {
                // Exchange success also calls onEventConsumed before showing its AlertDialog
                // directly rather than through the dialog variable.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                // currentExchangePrize is read here before it is cleared at the end of this
                // branch, so the event still carries the prize id and title.
                NautilusAnalytics.sendEvent(
                    NautilusBasicAnalyticsEvent.ShowStampRallyExchangeSuccessDialog(
                        stampRallyId = stampRallyId,
                        stampRallyTitle = detailFragment.currentStampRally?.stampRallyTitle,
                        prizeId = detailFragment.currentExchangePrize?.prizeId,
                        prizeTitle = detailFragment.currentExchangePrize?.prizeTitle
                    )
                )

                // 景品引き換えリクエストに成功したときにダイアログを表示し、
                // ダイアログを閉じたらスタンプラリーの情報をもう一度読み込む
                val stampRally = detailFragment.currentStampRally
                val exchangeResult = value.exchangeResult
                val actionHandler = NautilusStampRallyUI.actionHandler
                // Without a current rally or an action handler, only a plain close button is
                // offered; either way, dismissing the dialog triggers a refetch.
                if (stampRally == null || actionHandler == null) {
                    AlertDialog.Builder(detailFragment.requireActivity())
                        .setTitle(NautilusStampRallyUI.config.exchangePrizeSuccessDialogTitle)
                        .setMessage(NautilusStampRallyUI.config.exchangePrizeSuccessDialogMessage)
                        .setPositiveButton(
                            NautilusStampRallyUI.config.exchangePrizeSuccessDialogCloseButtonText,
                            null
                        )
                        .setOnDismissListener {
                            // Runs on every kind of dismissal (button or cancel), so the rally is
                            // reloaded after the exchange whatever the user taps.
                            detailFragment.viewModel.fetchStampRally(stampRallyId)
                        }
                        .setCancelable(true)
                        .create()
                        .show()
                } else {
                    // The action handler supplies the label of the extra button from the rally and
                    // the exchange result.
                    val title = actionHandler.provideShowPrizeButtonTitle(stampRally, exchangeResult)
                    AlertDialog.Builder(detailFragment.requireActivity())
                        .setTitle(NautilusStampRallyUI.config.exchangePrizeSuccessDialogTitle)
                        .setMessage(NautilusStampRallyUI.config.exchangePrizeSuccessDialogMessage)
                        .setNegativeButton(
                            NautilusStampRallyUI.config.exchangePrizeSuccessDialogCloseButtonText,
                            null
                        )
                        .setPositiveButton(title) { _, _ ->
                            NautilusAnalytics.sendEvent(
                                NautilusBasicAnalyticsEvent.TapStampRallyExchangeSuccessLinkInDialog()
                            )
                            // The positive button hands the exchange off to the action handler;
                            // the dialog still dismisses afterwards, so the refetch below follows.
                            actionHandler.handleStampRallyPrize(stampRally, exchangeResult)
                        }
                        .setOnDismissListener {
                            detailFragment.viewModel.fetchStampRally(stampRallyId)
                        }
                        .setCancelable(true)
                        .create()
                        .show()
                }
                // Cleared after both dialogs are built; their listeners do not read it, so later
                // statuses start with no selected prize.
                detailFragment.currentExchangePrize = null
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.ExchangePrizeFailed -> {
                // Exchange failure shows its own AlertDialog and, as in the success branch,
                // reloads the rally when it is dismissed.
                detailFragment.binding.listStateView.state(ListLoadState.LOADED)

                detailFragment.viewModel.onEventConsumed()

                // 景品引き換えリクエストに失敗したときにダイアログを表示し、
                // あらためてスタンプラリーの詳細をリクエストする
                AlertDialog.Builder(detailFragment.requireActivity())
                    .setTitle(NautilusStampRallyUI.config.exchangePrizeErrorDialogTitle)
                    .setMessage(NautilusStampRallyUI.config.exchangePrizeErrorDialogMessage)
                    .setPositiveButton(
                        NautilusStampRallyUI.config.exchangePrizeErrorDialogCloseButtonText,
                        null
                    )
                    .setOnDismissListener {
                        // Refetching after the failure brings the prize list and counts back in
                        // line with the server after the failed exchange.
                        detailFragment.viewModel.fetchStampRally(stampRallyId)
                    }
                    .setCancelable(true)
                    .create()
                    .show()
            }
            is NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus.OnEventConsumed -> {
            }
        }

        // Every DialogFragment from this collector, including the push confirm and check-in error
        // dialogs, uses the same tag; when no branch set one, nothing is shown.
        dialog?.show(detailFragment.childFragmentManager, "FETCH_STAMP_RALLY_ERROR")
    }
}
