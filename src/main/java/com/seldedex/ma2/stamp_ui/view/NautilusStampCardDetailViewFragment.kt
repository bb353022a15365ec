/*
 * Shows one stamp card with its stamps and prizes, and drives check-in and prize exchange through
 * a view model. onViewCreated styles the screen and subscribes to the view model's card, loading,
 * request-result and exchange streams with the view lifecycle, then asks for the card by the id
 * from the arguments. Check-in starts either from the code reader, whose result arrives in
 * handleCodeText, or from a location request; both end in viewModel.checkIn. Exchange results show
 * a dialog whose dismissal reloads the card. The binding lives only between onCreateView and
 * onDestroyView, which also cancels pending image loads.
 */
package com.seldedex.ma2.stamp_ui.view

import android.app.Dialog
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import coil.request.ImageRequest
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as coreR
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardDetailBinding
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardCheckInIntervalFailedException
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/**
 * スタンプカード詳細画面。Check-in goes through the QR code reader or the current location, as
 * [NautilusStampCardUI.checkInMethod] says; prizes are exchanged from the prize list.
 */
class NautilusStampCardDetailViewFragment : Fragment(), NautilusCodeReader.CodeReaderHandler {

    companion object {
        /**
         * Tags under which the error dialog and the check-in prize dialog are added to the child
         * fragment manager.
         */
        private const val TAG_ERROR = "STAMP_CARD_ERROR"
        private const val TAG_PRIZE = "CHECK_IN_PRIZE"

        /**
         * The bundle becomes the arguments unchanged, and navParams later parses it, so it must be
         * a bundle that NautilusStampCardDetailNavParams.parse accepts.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusStampCardDetailViewFragment =
            NautilusStampCardDetailViewFragment().apply { arguments = bundle }
    }

    private var _binding: FragmentStampCardDetailBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView; callbacks that may arrive late
     * therefore check _binding instead.
     */
    internal val binding: FragmentStampCardDetailBinding get() = _binding!!

    /**
     * Parsed once on first use; requireArguments throws if the fragment was created without
     * arguments.
     */
    internal val navParams: NautilusStampCardDetailNavParams by lazy {
        NautilusStampCardDetailNavParams.parse(requireArguments())
    }

    private val viewModelStoreOwner = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider(FragmentProvider(this)))

    /**
     * Resolved on first access and then kept, through the owner, factory and extras providers
     * built from viewModelStoreOwner.
     */
    internal val viewModel: NautilusStampCardDetailViewModel by ViewModelLazy(
        NautilusStampCardDetailViewModel::class,
        ViewModelStoreProvider(viewModelStoreOwner),
        ViewModelFactoryProvider(this, viewModelStoreOwner),
        CreationExtrasProvider(null, viewModelStoreOwner)
    )

    /**
     * Image loads set views, so they run on the main dispatcher.
     */
    internal val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Read when the exchange-success dialog is built; while this is null, that dialog offers no
     * show-prize button.
     */
    internal var currentStampCard: StampCard? = null

    /**
     * Set before a reload that follows a check-in, so the reloaded card can show the complete
     * dialog.
     */
    internal var isCheckInUpdate = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStampCardDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stampCardId = navParams.stampCardId
        val config = NautilusStampCardUI.config

        binding.toolbar.apply {
            title = config.detailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            (activity as? AppCompatActivity)?.takeIf { ActivityUtils.canGoBack(it) }?.let { activity ->
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                // Only reached when the activity can go back, so screens without a back stack get
                // no arrow.
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        binding.root.setBackgroundColor(NautilusView.color.foundationLow)
        binding.cardViewStamp.setCardBackgroundColor(NautilusView.color.foundation)
        binding.divider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)
        binding.imageViewInformation.setImageResource(R.drawable.ma_stampcard_detail_show_description_button)
        // The state view starts in LOADING before the first fetch, so the screen shows the loading
        // text until requestResult reports the card request.
        binding.listStateView.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            loading(config.detailLoadingText)
            state(ListLoadState.LOADING)
        }

        // Every observer is tied to viewLifecycleOwner, so they stop with the view and are added
        // afresh each time the view is recreated.
        viewModel.stampCard.observe(viewLifecycleOwner, Observer(OnStampCardLoaded(stampCardId, this)))
        viewModel.checkInPrizeInfo.observe(viewLifecycleOwner, Observer(PrizeExchangeResultCallback(stampCardId, this)))
        // Only switches to LOADING; leaving that state is up to the requestResult handling below.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.listStateView.state(ListLoadState.LOADING)
        }
        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // Other request types fall through untouched, and a successful check-in changes
            // nothing here.
            when (result.requestType) {
                NautilusStampCardRequestType.GET_STAMP_CARD_LIST.typeValue -> {
                    if (result.status == ResultStatus.FAILED) {
                        binding.listStateView.state(ListLoadState.ERROR)
                        binding.scrollView.visibility = View.GONE
                        binding.viewButtons.visibility = View.GONE
                        // The scroll view and buttons are hidden so only the error state remains;
                        // loadErrorTitleAndMessage picks the wording from the throwable's type.
                        showError(loadErrorTitleAndMessage(result.throwable))
                    } else {
                        binding.listStateView.state(ListLoadState.LOADED)
                        binding.scrollView.visibility = View.VISIBLE
                    }
                }
                NautilusStampCardRequestType.CHECK_IN.typeValue -> {
                    if (result.status == ResultStatus.FAILED) {
                        binding.listStateView.state(ListLoadState.LOADED)
                        // An interval failure gets its own message; every other failure, including
                        // a null throwable, gets the general check-in message.
                        val message = if (result.throwable is NautilusStampCardCheckInIntervalFailedException) {
                            config.checkInFailureErrorDialogMessage
                        } else {
                            config.checkInErrorDialogMessage
                        }
                        showError(config.checkInErrorDialogTitle to message)
                    }
                }
            }
        }
        viewModel.exchangedPrizeInfo.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // Clearing the value makes this observer fire again with null, which the check above
            // drops. It also keeps a view recreated later from receiving the same result and
            // showing the dialog a second time.
            viewModel.exchangedPrizeInfo.value = null
            val stampCard = currentStampCard
            result.onSuccess { exchangeResult ->
                val handler = NautilusStampCardUI.actionHandler
                AlertDialog.Builder(requireActivity())
                    .setTitle(config.exchangePrizeSuccessDialogTitle)
                    .setMessage(config.exchangePrizeSuccessDialogMessage)
                    .setNegativeButton(config.exchangePrizeSuccessDialogCloseButtonText, null)
                    .apply {
                        // The show-prize button needs both an app-side handler and a card; without
                        // either of them, only the close button remains.
                        if (handler != null && stampCard != null) {
                            setPositiveButton(handler.provideShowPrizeButtonTitle(stampCard, exchangeResult)) { _, _ ->
                                handler.handleStampCardPrize(stampCard, exchangeResult)
                            }
                        }
                    }
                    .setOnDismissListener { viewModel.fetchStampCard(stampCardId) }
                    .create().show()
            }.onFailure {
                AlertDialog.Builder(requireActivity())
                    .setTitle(config.exchangePrizeErrorDialogTitle)
                    .setMessage(config.exchangePrizeErrorDialogMessage)
                    .setPositiveButton(config.exchangePrizeErrorDialogCloseButtonText, null)
                    .setOnDismissListener { viewModel.fetchStampCard(stampCardId) }
                    .create().show()
            }
        }

        viewModel.fetchStampCard(stampCardId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the children are cancelled, so the scope stays usable for loads started after the
        // view is recreated. Cancelling before clearing the binding keeps pending loads from
        // reaching it once it is null.
        loadImageScope.coroutineContext.cancelChildren()
        _binding = null
    }

    /**
     * Maps a load failure to a title and message: uninitialized feature, unavailable feature, or,
     * for anything else including null, the configured load error.
     */
    private fun loadErrorTitleAndMessage(throwable: Throwable?): Pair<String, String> = when (throwable) {
        is NautilusUninitializedException -> getString(coreR.string.ma_feature_uninitialized_error_title) to
                getString(coreR.string.ma_feature_uninitialized_error_message)
        is NautilusIllegalStateException -> getString(coreR.string.ma_feature_unavailable_error_title) to
                getString(coreR.string.ma_feature_unavailable_error_message)
        else -> NautilusStampCardUI.config.detailErrorDialogTitle to NautilusStampCardUI.config.detailErrorDialogLoadErrorMessage
    }

    /**
     * Builds a new error dialog on every call and shows it under TAG_ERROR in the child fragment
     * manager.
     */
    private fun showError(titleAndMessage: Pair<String, String>) {
        StampCardDetailErrorDialogFragment().buildNautilusErrorDialogFragment(
            titleAndMessage.first,
            titleAndMessage.second,
            NautilusStampCardUI.config.detailErrorDialogCloseButtonText
        ).show(childFragmentManager, TAG_ERROR)
    }

    /**
     * QRコードリーダーを起動する。The scanned code comes back through [handleCodeText].
     */
    internal fun startQrCodeReaderActivity() {
        // Restricts the reader to QR codes and passes the configured title and usage text.
        val setting = NautilusCodeReaderSetting(
            NautilusStampCardUI.config.qrCodeReaderScreenTitle,
            NautilusStampCardUI.config.qrCodeReaderUsageText,
            NautilusCodeFormat.QR_CODE
        )
        // The reader activity comes from the app's router, so this fragment does not name it.
        val intent = NautilusStampCardUI.router.routeCodeReader(
            requireActivity(),
            NautilusCodeReaderNavParams.createBundle(setting)
        )
        startActivity(intent)
    }

    /**
     * 現在地を取得してチェックインする。Without a location provider or a location the check-in
     * error is shown.
     */
    internal fun requestUserCurrentLocation() {
        val provider = NautilusApp.getLocationProvider()
        if (provider == null) {
            showError(NautilusStampCardUI.config.checkInErrorDialogTitle to NautilusStampCardUI.config.checkInErrorDialogMessage)
            return
        }
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                // Location check-in sends an empty code text together with the location. This
                // mirrors handleCodeText, which sends the code with a null location.
                viewModel.checkIn("", location)
            }

            override fun onFailureUpdateLocation(cause: Exception?) {
                // The callback may come after the view is gone; a null _binding is taken as that
                // case, and the error is dropped.
                if (_binding == null) return
                showError(NautilusStampCardUI.config.checkInErrorDialogTitle to NautilusStampCardUI.config.checkInErrorDialogMessage)
            }
        })
    }

    /**
     * 読み取ったQRコードでチェックインする。Returns true so the reader closes.
     */
    override fun handleCodeText(codeText: String): Boolean {
        viewModel.checkIn(codeText, null)
        return true
    }

    /**
     * 読み取りエラー。The reader closes and the check-in error is shown.
     */
    override fun handleCodeDetectionError(e: Exception): Boolean {
        // Skipped when the view is gone, but true is still returned so the reader closes either
        // way.
        if (_binding != null) {
            showError(NautilusStampCardUI.config.checkInErrorDialogTitle to NautilusStampCardUI.config.checkInErrorDialogMessage)
        }
        return true
    }

    /**
     * チェックインで自動交換された景品のダイアログを表示する
     */
    internal fun showPrizeDialog(
        prizeList: List<StampPrizeExchangeResult>,
        listener: NautilusCheckInPrizeDialogFragment.CheckInPrizeListener
    ) {
        // Each result becomes view data with its image URL as a string, a null URL staying null;
        // the listener is set on the dialog instance after it is created.
        NautilusCheckInPrizeDialogFragment.newInstance(prizeList.map {
            NautilusCheckInPrizeForView(it.prizeId, it.prizeTitle, it.prizeImageUrl?.toString())
        }).apply {
            this.listener = listener
        }.show(childFragmentManager, TAG_PRIZE)
    }

    class StampCardDetailErrorDialogFragment : NautilusErrorDialogFragment()

    /**
     * スタンプカード達成ダイアログ
     */
    class StampCardCompleteDialogFragment : DialogFragment() {
        companion object {
            private const val ARG_IMAGE_URL = "imageUrl"

            /**
             * The image URL goes into the arguments so that a recreated dialog still has it.
             */
            fun newInstance(imageUrl: String?) = StampCardCompleteDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_IMAGE_URL, imageUrl) }
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Inflated without a parent because the AlertDialog supplies the container through
            // setView.
            val view = layoutInflater.inflate(R.layout.fragment_stamp_card_complete, null)
            view.setBackgroundColor(NautilusView.color.foundation)
            view.findViewById<ImageButton>(R.id.image_button_close).apply {
                setImageResource(R.drawable.ma_stampcard_detail_complete_dialog_close_button)
                setOnClickListener { dismiss() }
            }
            // The image loads asynchronously into the view; a null URL from the arguments is
            // passed to the loader as it is.
            view.findViewById<ImageView>(R.id.image_view_complete).let { imageView ->
                ImagingUtil.getImageLoader(requireContext()).enqueue(
                    ImageRequest.Builder(requireContext())
                        .data(arguments?.getString(ARG_IMAGE_URL))
                        .target(imageView)
                        .build()
                )
            }
            return AlertDialog.Builder(requireActivity()).setView(view).create()
        }
    }
}
