/*
 * Shows one lottery's detail screen: toolbar, title, publish period, image, a scratch card and a
 * result overlay. onViewCreated reads the navigation params and UI config, asks the
 * activity-scoped view model to fetch the lottery, and observes three streams: requestResult
 * drives loading, error and close behaviour, lottery binds the views, and
 * lotteryIntervalCheckResult shows an already-known result. Scratching past a configured
 * percentage calls applyLottery, and lotteryResult then fills the same overlay. Analytics events
 * go out when the detail, a result or a prize tap is shown. Error dialogs close the screen when
 * dismissed, by finishing the detail activity or popping the back stack.
 */
package com.seldedex.ma2.lottery_ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.DoneLotteryRunning
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.LotteryCompleted
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.LotteryType
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.PrizeType
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.ShowLotteryResult
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent.TapPrizeChecking
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as coreR
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery_ui.NautilusLotteryUI
import com.seldedex.ma2.lottery_ui.R
import com.seldedex.ma2.lottery_ui.config.NautilusLotteryUIConfig
import com.seldedex.ma2.lottery_ui.databinding.FragmentLotteryDetailBinding
import com.seldedex.ma2.lottery_ui.viewmodel.NautilusLotteryDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.toDp
import com.seldedex.ma2.view.ktx.toPx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 抽選詳細を表示する[Fragment]です。
 *
 */
public class NautilusLotteryDetailViewFragment : Fragment() {

    /**
     * Factory helpers and constants shared by the fragment, its result contract and the scratch
     * card layout.
     */
    public companion object {

        /**
         * Extra key used in both directions: APPLY_LOTTERY success writes the lottery id under it,
         * and LotteryDetailResultContract.parseResult reads it back.
         */
        private const val RESULT_LOTTERY_ID = "lotteryId"
        /**
         * Minimum top and bottom margin, in dp, around the scratch card. initScratchCardView uses
         * it when there is too little free height to center the card.
         */
        private const val SCRATCH_CARD_MARGIN_DP = 20
        /**
         * Height in dp that initScratchCardView assumes for the scratch card when it works out the
         * vertical margins.
         */
        private const val SCRATCH_CARD_HEIGHT_DP = 200

        @JvmStatic
        public fun newInstance(lotteryId: Int, pushId: Int? = null): NautilusLotteryDetailViewFragment {
            return newInstance(LotteryDetailNavParams.createBundle(lotteryId, pushId))
        }

        /**
         * Attaches a ready-made argument Bundle. onViewCreated calls requireArguments, so a
         * fragment created without arguments throws once its view is created.
         */
        internal fun newInstance(params: Bundle): NautilusLotteryDetailViewFragment {
            return NautilusLotteryDetailViewFragment().apply {
                arguments = params
            }
        }
    }

    /**
     * 抽選画面表示のコントラクトを管理します。
     *
     * @suppress
     */
    public class LotteryDetailResultContract : ActivityResultContract<Intent, Int?>() {
        /**
         * The caller builds the launch Intent itself, and it is passed on unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input
        /**
         * Any result code other than RESULT_OK gives null. With RESULT_OK the lottery id extra is
         * returned, or -1 if it is absent, and null if no Intent came back.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int? {
            if (resultCode != Activity.RESULT_OK) return null
            return intent?.getIntExtra(RESULT_LOTTERY_ID, -1)
        }
    }

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentLotteryDetailBinding? = null
    /**
     * Throws NullPointerException if it is read after onDestroyView, for example from a late
     * callback.
     */
    private val binding get() = _binding!!

    /**
     * Main-thread scope for image loads. onDestroyView cancels only its children, so the parent
     * Job stays active and the scope can serve a recreated view.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Scoped to the activity, so LiveData values such as lottery and lotteryIntervalCheckResult
     * outlive this fragment's view and are delivered again to new observers.
     */
    private val viewModel: NautilusLotteryDetailViewModel by activityViewModels()
    /**
     * The last lottery bound to the views. onResume uses it to send the detail-shown event again.
     */
    private var currentLottery: LotteryForView? = null

    /**
     * Assigned in onViewCreated. Every bind and result method reads it, so none of them may run
     * before that point.
     */
    internal lateinit var config: NautilusLotteryUIConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLotteryDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the lottery id and optional push id written by newInstance.
        val params = LotteryDetailNavParams.parse(requireArguments())
        this.config = NautilusLotteryUI.getConfig()

        val lotteryId = params.lotteryId
        // A host that is not an AppCompatActivity gets no back navigation icon.
        val appCompatActivity = (requireActivity() as? AppCompatActivity)

        binding.toolbar.apply {
            title = config.detailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            appCompatActivity?.let { activity ->
                if (!activity.canGoBack()) return@let // 遷移元Viewが存在しない場合戻るボタンを表示しない
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        // Color.parseColor throws IllegalArgumentException if a configured color string is
        // malformed.
        binding.root.setBackgroundColor(Color.parseColor(config.detailScreenBackgroundColor))
        binding.textViewTitle.setTextColor(Color.parseColor(config.detailLotteryTitleTextColor))
        binding.textViewPeriodDateTime.setTextColor(Color.parseColor(config.detailAvailablePeriodTextColor))

        // The state view starts in LOADING. Its retry action sets LOADING again and calls
        // applyLottery for the same id.
        binding.listStateView.apply {
            loading(config.detailLoadingText)
            error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText) {
                binding.listStateView.state(ListLoadState.LOADING)
                viewModel.applyLottery(lotteryId)
            }
            state(ListLoadState.LOADING)
        }

        viewModel.apply {
            // The outcome of the fetch arrives through requestResult. GET_LOTTERY_LIST and
            // CHECK_LOTTERY_INTERVAL requests are handled the same way there.
            fetchLottery(lotteryId)
            requestResult.observe(viewLifecycleOwner) {
                // A null result or an unknown request type matches no branch and is ignored.
                when (it?.requestType) {
                    LotteryRequestType.GET_LOTTERY_LIST.typeValue,
                    LotteryRequestType.CHECK_LOTTERY_INTERVAL.typeValue -> {
                        when (it.status) {
                            // Content is shown even on WARN. If neither a lottery nor an
                            // interval-check result has arrived, a generic load error dialog is
                            // shown, and dismissing it closes the screen.
                            ResultStatus.SUCCEEDED,
                            ResultStatus.WARN -> {
                                binding.listStateView.state(ListLoadState.LOADED)
                                binding.constraint.visibility = View.VISIBLE

                                if (lottery.value != null || lotteryIntervalCheckResult.value != null) return@observe

                                LotteryDetailErrorDialogFragment()
                                    .buildNautilusErrorDialogFragment(
                                        "",
                                        config.detailLoadErrorText,
                                        config.detailLosingResultCloseButtonText
                                    )
                                    .show(parentFragmentManager, "FETCH_LOTTERY_ERROR")
                            }
                            // On failure the content is hidden, and a missing push id counts as 0.
                            ResultStatus.FAILED -> {
                                binding.constraint.visibility = View.GONE

                                val pushId = params.pushId ?: 0

                                // The typed error dialog is used when some data has already
                                // arrived or the screen was not opened with a positive push id.
                                // Only a failed load with a push id above 0 offers to delete the
                                // notification history instead. For example, pushId null becomes 0
                                // and shows the dialog; pushId 5 with nothing loaded shows the
                                // confirm dialog.
                                if (lottery.value != null || lotteryIntervalCheckResult.value != null || pushId <= 0) {
                                    val dialog = when (val throwable = it.throwable) {
                                        is NautilusUninitializedException -> {
                                            // 未初期化エラー
                                            LotteryDetailErrorDialogFragment()
                                                .buildNautilusErrorDialogFragment(
                                                    getString(coreR.string.ma_feature_uninitialized_error_title),
                                                    getString(coreR.string.ma_feature_uninitialized_error_message),
                                                    config.detailLosingResultCloseButtonText
                                                )
                                        }
                                        is NautilusIllegalStateException -> {
                                            // 状態エラー
                                            LotteryDetailErrorDialogFragment()
                                                .buildNautilusErrorDialogFragment(
                                                    getString(coreR.string.ma_feature_unavailable_error_title),
                                                    getString(coreR.string.ma_feature_unavailable_error_message),
                                                    config.detailLosingResultCloseButtonText
                                                )
                                        }
                                        else -> {
                                            LotteryDetailErrorDialogFragment()
                                                .buildNautilusErrorDialogFragment(
                                                    "",
                                                    config.detailLoadErrorText,
                                                    config.detailLosingResultCloseButtonText
                                                )
                                        }
                                    }
                                    // LotteryDetailErrorDialogFragment closes the screen once, on
                                    // dismiss or cancel.
                                    dialog.show(
                                        parentFragmentManager, "FETCH_LOTTERY_ERROR"
                                    )
                                    return@observe
                                }

                                // Registered on childFragmentManager before the dialog is shown,
                                // so the confirm result reaches it. Only a positive answer records
                                // the push id for deletion, and both answers close the screen.
                                childFragmentManager.setFragmentResultListener("confirmResult", viewLifecycleOwner) { _, bundle ->
                                    // 削除確認ダイアログからの結果を受け取る
                                    val result = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                                    if (result.confirmResult) NautilusApp.setDeletePushId(result.pushId)

                                    // 抽選詳細画面を終了する
                                    (requireActivity() as? NautilusLotteryDetailViewActivity)?.also {
                                        it.finish()
                                    } ?: run {
                                        parentFragmentManager.popBackStack()
                                    }
                                }

                                // Shown on childFragmentManager, the same manager the
                                // "confirmResult" listener is registered on. If they differed, the
                                // result would not arrive.
                                NautilusWithPushIdConfirmDialogFragment.newInstance(
                                    config.detailDeleteNotificationHistoryConfirmText, pushId
                                ).show(
                                    childFragmentManager, "FETCH_LOTTERY_ERROR"
                                )
                            }
                        }
                    }
                    // A successful apply returns the lottery id as RESULT_OK, so a caller using
                    // LotteryDetailResultContract receives it when this activity finishes.
                    LotteryRequestType.APPLY_LOTTERY.typeValue -> {
                        when (it.status) {
                            ResultStatus.SUCCEEDED,
                            ResultStatus.WARN -> {
                                binding.listStateView.state(ListLoadState.LOADED)
                                binding.constraint.visibility = View.VISIBLE

                                viewModel.lottery.value?.let { lottery ->
                                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(
                                        RESULT_LOTTERY_ID, lottery.lotteryId))
                                }
                            }
                            // A failed apply shows the error state, whose retry calls applyLottery
                            // again.
                            ResultStatus.FAILED -> {
                                binding.listStateView.state(ListLoadState.ERROR)
                                binding.constraint.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // Each emission sends the detail event, records currentLottery and rebinds every view.
            lottery.observe(viewLifecycleOwner) { lottery ->
                this@NautilusLotteryDetailViewFragment.sendShowLotteryDetail(lottery)

                this@NautilusLotteryDetailViewFragment.currentLottery = lottery
                binding.bindLotteryView(view, lottery)

                // Removes the previous interval-check observer before adding a new one. Without
                // this, each new lottery emission would add another observer holding an older
                // lottery, and results would be bound and logged more than once.
                lotteryIntervalCheckResult.removeObservers(viewLifecycleOwner)
                lotteryIntervalCheckResult.observe(viewLifecycleOwner) { lotteryIntervalCheckResult ->
                    this@NautilusLotteryDetailViewFragment.sendShowLotteryResult(lottery, lotteryIntervalCheckResult)
                    binding.bindResultView(view, lottery, lotteryIntervalCheckResult)
                }
            }
        }
    }

    /**
     * When the screen is resumed, the detail event is sent again for the lottery already shown.
     * Nothing is sent if no lottery has been bound yet.
     */
    override fun onResume() {
        super.onResume()

        // 画面に戻ったときに再度イベントを送信する
        currentLottery?.let {
            sendShowLotteryDetail(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Image loads are cancelled before the binding is cleared, so a pending load cannot write
        // into a released view.
        loadImageScope.coroutineContext.cancelChildren()
        _binding = null
    }

    /**
     * Binds title, period, image and scratch card in that order. The scratch card margins are
     * measured after layout, from the image and info container heights.
     */
    private fun FragmentLotteryDetailBinding.bindLotteryView(view: View, lottery: LotteryForView) {

        initLotteryTitleTextView(lottery)
        initPeriodDateTimeTextView(lottery)
        initLotteryImageView(lottery)
        initScratchCardView(view, lottery)
    }

    /**
     * Overload for the interval-check result. It passes checkResult along, so the overlay can be
     * hidden.
     */
    private fun FragmentLotteryDetailBinding.bindResultView(
        view: View, lottery: LotteryForView, lotteryIntervalCheckResult: LotteryIntervalCheckResultForView
    ) {
        initResultView(view, lottery, lotteryIntervalCheckResult)
    }

    /**
     * Overload for the result of applyLottery, where the overlay is always shown.
     */
    private fun FragmentLotteryDetailBinding.bindResultView(
        view: View, lottery: LotteryForView, lotteryResult: LotteryResultForView
    ) {
        initResultView(view, lottery, lotteryResult)
    }

    /**
     * 抽選画像をイメージ表示します。
     *
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     */
    private fun FragmentLotteryDetailBinding.initLotteryImageView(lottery: LotteryForView) {
        // The image is fetched asynchronously in loadImageScope and set on the main thread when it
        // completes. The white background is applied at once, before the image arrives.
        val imageLoader = ImagingUtil.getImageLoader(requireActivity())
        imageViewLottery.let {
            val request = ImageRequest.Builder(root.context)
                .data(lottery.imagePath)
                .build()
            loadImageScope.launch {
                it.setImageDrawable(imageLoader.execute(request).drawable)
            }
            it.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * 抽選タイトルをViewにセットします。
     *
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     */
    private fun FragmentLotteryDetailBinding.initLotteryTitleTextView(lottery: LotteryForView) = textViewTitle.run {
        // A null or blank title hides the view and clears its text. Any other title is shown as it
        // is.
        if (lottery.lotteryTitle.isNullOrBlank()) {
            visibility = View.GONE
            text = null
        } else {
            visibility = View.VISIBLE
            text = lottery.lotteryTitle
        }
    }

    /**
     * 抽選詳細の期間、日付をViewにセットします。
     *
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     */
    private fun FragmentLotteryDetailBinding.initPeriodDateTimeTextView(lottery: LotteryForView) = textViewPeriodDateTime.run {
        // Builds "formatted start + infix + formatted end". When there is no end datetime, or it
        // cannot be formatted, the text ends with the infix. For example, an open-ended lottery
        // shows only the start and the infix.
        text = StringBuilder().let {
            it.append(DatetimeUtil.changeFormat(lottery.publishStartDatetime, format = config.detailPublishStartDatetimeFormat))
            it.append(config.detailPublishPeriodInfix)
            lottery.publishEndDatetime?.let { publishEndDate ->
                DatetimeUtil.changeFormat(publishEndDate, format = config.detailPublishEndDatetimeFormat)?.let { formattedDate ->
                    it.append(formattedDate)
                }
            }
            it.toString()
        }
    }

    /**
     * スクラッチカードの上下マージンを算出し、スクラッチカードをセットします。
     *
     * @param view 画面
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     */
    private fun FragmentLotteryDetailBinding.initScratchCardView(view : View, lottery: LotteryForView) {
        // Waits for pre-draw on the info container and then on the image, so measured heights
        // exist. The free height is root minus image minus info, in dp. Below 200 + 2×20 = 240 dp
        // the margin is 20 dp; otherwise it is (free − 200) / 2. For example, 300 dp free gives 50
        // dp margins and 230 dp free gives 20 dp.
        viewInfoContainer.doOnPreDraw { infoContainer ->
            imageViewLottery.doOnPreDraw { imageView ->
                // 画像の表示が完了したらスクラッチ領域を表示する
                // スクラッチカードの表示領域 = 画面領域 - 画像 - 情報表示領域
                val availableHeightDp = (viewRootConstraint.height - imageView.measuredHeight - infoContainer.measuredHeight).toDp(requireContext())
                val margin = (if (availableHeightDp < SCRATCH_CARD_HEIGHT_DP + SCRATCH_CARD_MARGIN_DP * 2) {
                    SCRATCH_CARD_MARGIN_DP.toPx(requireContext())
                } else {
                    ((availableHeightDp -SCRATCH_CARD_HEIGHT_DP) / 2).toPx(requireContext())
                }).toInt()
                initScratchCardImageView(view, margin, lottery)
            }
        }
    }

    /**
     * スクラッチカードをViewにセットします。
     *
     * @param view 画面
     * @param margin スクラッチ領域の上下マージン
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     */
    private fun FragmentLotteryDetailBinding.initScratchCardImageView(view: View, margin: Int, lottery: LotteryForView) {
        // The secret image behind the cover always gets the computed vertical margins and is made
        // visible.
        imageViewScratchCardSecret.let {
            (it.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.setMargins(params.leftMargin, margin, params.rightMargin, margin)
                it.layoutParams = params
            }
            it.visibility = View.VISIBLE
        }

        // A completed lottery shows the secret image with no cover and no scratch listener, and
        // the method returns early.
        scratchViewScratchCardCover.let {
            if (lottery.isCompleted) {
                it.visibility = View.GONE
                return
            }
            (it.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.setMargins(params.leftMargin, margin, params.rightMargin, margin)
                it.layoutParams = params
            }
            it.visibility = View.VISIBLE
            // The cover gets the same margins as the secret image so the two overlap. Its scratch
            // radius comes from config.
            it.scratchingAreaRadius = config.scratchCardScratchingAreaRadius
            it.setScratchingListener(object : NautilusLotteryCircleScratchView.ScratchingListener {

                // The listener is removed at the threshold so applyLottery runs only once. The
                // cover is hidden, the apply request starts, and each lotteryResult emission then
                // sends the result event, binds the overlay and sends the done-running event.
                override fun onScratchingPercentChanged(percent: Int) {
                    if (percent >= config.scratchCardApplyThreshold) {
                        it.setScratchingListener(null)
                        it.visibility = View.GONE
                        viewModel.applyLottery(lottery.lotteryId)
                        viewModel.lotteryResult.observe(viewLifecycleOwner) { lotteryResult ->
                            this@NautilusLotteryDetailViewFragment.sendShowLotteryResult(lottery, lotteryResult)
                            this@initScratchCardImageView.bindResultView(view, lottery, lotteryResult)
                            this@NautilusLotteryDetailViewFragment.sendDoneLotteryRunning(lottery)
                        }
                    }
                }
            })
        }
    }

    /**
     * スクラッチが完了し結果の表示領域をセットします。
     *
     * @param view 画面
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     * @param lotteryIntervalCheckResult 抽選の利用可否のデータ
     */
    private fun FragmentLotteryDetailBinding.initResultView(
        view: View,
        lottery: LotteryForView,
        lotteryIntervalCheckResult: LotteryIntervalCheckResultForView
    ) {
        // Uses the interval check's checkResult flag. When it is true, the overlay stays hidden.
        initResultView(
            view = view,
            lottery = lottery,
            checkResult = lotteryIntervalCheckResult.checkResult,
            rank = lotteryIntervalCheckResult.rank,
            prize = lotteryIntervalCheckResult.prize
        )
    }

    /**
     * スクラッチが完了し結果の表示領域をセットします。
     *
     * @param view 画面
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     * @param lotteryResult 抽選結果のデータ
     */
    private fun FragmentLotteryDetailBinding.initResultView(
        view: View, lottery: LotteryForView, lotteryResult: LotteryResultForView
    ) {
        // Leaves checkResult at its default of false, so the overlay is always shown for an
        // applied lottery.
        initResultView(
            view = view,
            lottery = lottery,
            rank = lotteryResult.rank,
            prize = lotteryResult.prize
        )
    }

    /**
     * スクラッチが完了し結果の表示領域をセットします。
     *
     * @param view 画面
     * @param lottery 抽選にひもづく画像や見出しやコピーなどのデータ
     * @param checkResult 表示不要の場合はtrue
     * @param rank ランク
     * @param prize 賞品
     */
    private fun FragmentLotteryDetailBinding.initResultView(
        view: View,
        lottery: LotteryForView,
        checkResult: Boolean = false,
        rank: Int?,
        prize: LotteryPrize?
    ) {
        // true means no result should be shown, so the overlay is hidden and no buttons are wired.
        if (checkResult) {
            resultView.visibility = View.GONE
            return
        }
        // Consumes every touch on the scroll container, so the content under the overlay can no
        // longer be scrolled once a result is shown.
        scroll.setOnTouchListener { view, event ->
            true
        }
        resultView.visibility = View.VISIBLE
        resultView.setBackgroundColor(NautilusView.color.overlayDark)
        // Ignored when there is no prize. Otherwise it logs the tap, rebuilds a Lottery from the
        // view model data and hands it with the prize to the registered action listener. If no
        // listener is set, nothing opens.
        buttonWinningResult.setOnClickListener {
            prize ?: return@setOnClickListener

            this@NautilusLotteryDetailViewFragment.sendTapPrizeChecking(lottery, rank, prize)

            NautilusLotteryUI.actionListener?.openLotteryPrize(
                Lottery(
                    lotteryId = lottery.lotteryId,
                    lotteryTitle = lottery.lotteryTitle,
                    alias = lottery.alias,
                    imagePath = lottery.imagePath,
                    imageAspectRatio = lottery.imageAspectRatio,
                    publishStartDateTime = NautilusZonedDateTime(lottery.publishStartDatetime),
                    publishEndDateTime = lottery.publishEndDatetime?.let { NautilusZonedDateTime(it) },
                    lotteryType = lottery.lotteryType,
                    repeat = lottery.isRepeat,
                    completed = lottery.isCompleted,
                ),
                prize
            )
        }
        // The losing button always finishes the hosting activity.
        buttonLosingResult.setOnClickListener {
            requireActivity().finish()
        }
        // Coupon and point prizes follow the same layout rules and differ only in texts. The
        // result image is looked up by a name with the rank appended, with rank_0 passed as the
        // default. Rank above 0 shows the winning layout; rank null or 0 or below shows the losing
        // one.
        when (prize) {
            is LotteryPrize.LotteryPrizeCoupon -> {
                textViewResult.visibility = View.VISIBLE
                imageViewResult.run {
                    setImageDrawable(
                        ImagingUtil.getDrawableFromConfig(
                            view.rootView.context,
                            R.drawable::class.java,
                            "ma_lottery_detail_winning_result_rank_${rank}",
                            R.drawable.ma_lottery_detail_winning_result_rank_0
                        )
                    )
                }

                // Winning layout: the animation, the winning text and the winning button are
                // shown, and the losing button is hidden.
                if (rank != null && rank > 0) {
                    lottieAnimationViewResultBackground.visibility = View.VISIBLE
                    textViewResult.run {
                        setTextColor(Color.parseColor(config.winningResultTextColor))
                        text = config.detailWinningResultCouponText
                    }
                    buttonWinningResult.run {
                        visibility = View.VISIBLE
                        setBackgroundColor(Color.parseColor(config.winningResultButtonColor))
                        setTextColor(Color.parseColor(config.winningResultButtonTextColor))
                        text = config.detailWinningResultCheckCouponButtonText
                    }
                    buttonLosingResult.visibility = View.GONE
                } else {
                    lottieAnimationViewResultBackground.visibility = View.GONE
                    textViewResult.run {
                        setTextColor(Color.parseColor(config.losingResultTextColor))
                        text = config.detailLosingResultText
                    }
                    buttonLosingResult.run {
                        visibility = View.VISIBLE
                        strokeColor = ColorStateList.valueOf(Color.parseColor(config.losingResultButtonTextColor))
                        setTextColor(Color.parseColor(config.losingResultButtonTextColor))
                        text = config.detailLosingResultCloseButtonText
                    }
                    buttonWinningResult.visibility = View.GONE
                }
            }
            is LotteryPrize.LotteryPrizePoint -> {
                textViewResult.visibility = View.VISIBLE
                imageViewResult.run {
                    setImageDrawable(
                        ImagingUtil.getDrawableFromConfig(
                            view.rootView.context,
                            R.drawable::class.java,
                            "ma_lottery_detail_winning_result_rank_${rank}",
                            R.drawable.ma_lottery_detail_winning_result_rank_0
                        )
                    )
                }

                // Same rank rule as the coupon branch, with point-specific text and button label.
                if (rank != null && rank > 0) {
                    lottieAnimationViewResultBackground.visibility = View.VISIBLE
                    textViewResult.run {
                        setTextColor(Color.parseColor(config.winningResultTextColor))
                        text = config.detailWinningResultPointText
                    }
                    buttonWinningResult.run {
                        visibility = View.VISIBLE
                        setBackgroundColor(Color.parseColor(config.winningResultButtonColor))
                        setTextColor(Color.parseColor(config.winningResultButtonTextColor))
                        text = config.detailWinningResultCheckPointButtonText
                    }
                    buttonLosingResult.visibility = View.GONE
                } else {
                    lottieAnimationViewResultBackground.visibility = View.GONE
                    textViewResult.run {
                        setTextColor(Color.parseColor(config.losingResultTextColor))
                        text = config.detailLosingResultText
                    }
                    buttonLosingResult.run {
                        visibility = View.VISIBLE
                        strokeColor = ColorStateList.valueOf(Color.parseColor(config.losingResultButtonTextColor))
                        setTextColor(Color.parseColor(config.losingResultButtonTextColor))
                        text = config.detailLosingResultCloseButtonText
                    }
                    buttonWinningResult.visibility = View.GONE
                }
            }
            else -> {
                imageViewResult.setImageResource(R.drawable.ma_lottery_detail_winning_result_rank_0)
                textViewResult.run {
                    setTextColor(Color.parseColor(config.losingResultTextColor))
                    text = config.detailLosingResultText
                }
                buttonLosingResult.run {
                    visibility = View.VISIBLE
                    strokeColor = ColorStateList.valueOf(Color.parseColor(config.losingResultButtonTextColor))
                    setTextColor(Color.parseColor(config.losingResultButtonTextColor))
                    text = config.detailLosingResultCloseButtonText
                }
                buttonWinningResult.visibility = View.GONE
            }
        }
    }

    /**
     * 抽選画面を表示したことを解析基盤に送信します。
     *
     * @param lottery 抽選画面
     */
    private fun sendShowLotteryDetail(lottery: LotteryForView) {

        // Lottery type and completion flag are mapped to analytics parameters before sending.
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowLotteryDetail(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = LotteryType.fromParameter(lottery.lotteryType.typeValue),
                lotteryCompleted = LotteryCompleted.fromParameter(lottery.isCompleted)
            )
        )
    }

    /**
     * 抽選画面の結果表示を解析基盤に送信します。
     *
     * @param lottery 抽選画面
     * @param checkResult 抽選結果
     */
    private fun sendShowLotteryResult(lottery: LotteryForView, checkResult: LotteryIntervalCheckResultForView) {

        // Returns early when the interval check says no result is shown, matching the hidden
        // overlay.
        if (checkResult.checkResult) return

        // Declared without values so every branch of the when below must assign all three.
        val prizeType: PrizeType?
        val couponId: Int?
        val addPoint: Int?

        when (val prize = checkResult.prize) {
            is LotteryPrize.LotteryPrizeCoupon -> {
                // A coupon prize reports its exchangeId as the coupon id and no points.
                prizeType = PrizeType.COUPON
                couponId = prize.exchangeId
                addPoint = null
            }
            is LotteryPrize.LotteryPrizePoint -> {
                // A point prize reports the points added and no coupon id.
                prizeType = PrizeType.POINT
                couponId = null
                addPoint = prize.addPoint
            }
            else -> {
                // With no known prize type, every prize field is null. prizeId below is also null
                // when the prize is null.
                prizeType = null
                couponId = null
                addPoint = null
            }
        }

        val event = ShowLotteryResult(
            lotteryId = lottery.lotteryId,
            lotteryTitle = lottery.lotteryTitle,
            lotteryType = LotteryType.fromParameter(lottery.lotteryType.typeValue),
            prizeId = checkResult.prize?.prizeId,
            rank = checkResult.rank,
            prizeType = prizeType,
            couponId = couponId,
            addPoint = addPoint
        )

        NautilusAnalytics.sendEvent(event)
    }

    /**
     * 抽選の実行が完了したことを解析基盤に送信します。
     *
     * @param lottery 抽選画面
     */
    private fun sendDoneLotteryRunning(lottery: LotteryForView) {

        NautilusAnalytics.sendEvent(
            DoneLotteryRunning(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = LotteryType.fromParameter(lottery.lotteryType.typeValue)
            )
        )
    }

    /**
     * 抽選画面の結果表示を解析基盤に送信します。
     *
     * @param lottery 抽選画面
     * @param applyResult 抽選APIの結果
     */
    private fun sendShowLotteryResult(lottery: LotteryForView, applyResult: LotteryResultForView) {

        // Unlike the interval-check overload, this one has no checkResult guard, so every applied
        // result is logged.
        val prizeType: PrizeType?
        val couponId: Int?
        val addPoint: Int?

        when (val prize = applyResult.prize) {
            is LotteryPrize.LotteryPrizeCoupon -> {
                prizeType = PrizeType.COUPON
                couponId = prize.exchangeId
                addPoint = null
            }
            is LotteryPrize.LotteryPrizePoint -> {
                prizeType = PrizeType.POINT
                couponId = null
                addPoint = prize.addPoint
            }
            else -> {
                prizeType = null
                couponId = null
                addPoint = null
            }
        }

        val event = ShowLotteryResult(
            lotteryId = lottery.lotteryId,
            lotteryTitle = lottery.lotteryTitle,
            lotteryType = LotteryType.fromParameter(lottery.lotteryType.typeValue),
            prizeId = applyResult.prize?.prizeId,
            rank = applyResult.rank,
            prizeType = prizeType,
            couponId = couponId,
            addPoint = addPoint
        )

        NautilusAnalytics.sendEvent(event)
    }

    /**
     * 景品詳細ボタンをタップしたことを解析基盤に送信します。
     *
     * @param lottery 抽選画面
     * @param rank ランク
     * @param prize 景品
     */
    private fun sendTapPrizeChecking(lottery: LotteryForView, rank: Int?, prize: LotteryPrize?) {

        // The click handler returns before calling this when prize is null, so in practice the
        // else branch covers only prize types other than coupon and point.
        val prizeType: PrizeType?
        val couponId: Int?
        val addPoint: Int?

        when (prize) {
            is LotteryPrize.LotteryPrizeCoupon -> {
                prizeType = PrizeType.COUPON
                couponId = prize.exchangeId
                addPoint = null
            }
            is LotteryPrize.LotteryPrizePoint -> {
                prizeType = PrizeType.POINT
                couponId = null
                addPoint = prize.addPoint
            }
            else -> {
                prizeType = null
                couponId = null
                addPoint = null
            }
        }

        // Rank and prize fields are filled the same way as in ShowLotteryResult, so tap and result
        // events line up.
        val trackEvent = TapPrizeChecking(
            lotteryId = lottery.lotteryId,
            lotteryTitle = lottery.lotteryTitle,
            lotteryType = LotteryType.fromParameter(lottery.lotteryType.typeValue),
            prizeId = prize?.prizeId,
            rank = rank,
            prizeType = prizeType,
            couponId = couponId,
            addPoint = addPoint
        )

        NautilusAnalytics.sendEvent(trackEvent)
    }

    /**
     * Error dialog that closes the detail screen when it goes away.
     */
    public class LotteryDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Set on the first close so the screen is closed only once.
         */
        private var screenClosed = false
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        /**
         * A cancelled dialog also gets onDismiss from DialogFragment, so both paths lead here and
         * the flag stops a second finish or pop.
         */
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            if (screenClosed) return
            screenClosed = true
            requireActivity().let {
                // Finishes a NautilusLotteryDetailViewActivity host. In any other host it pops the
                // back stack of the manager the dialog was shown on, which removes the detail
                // fragment.
                if (it is NautilusLotteryDetailViewActivity) {
                    it.finish()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
