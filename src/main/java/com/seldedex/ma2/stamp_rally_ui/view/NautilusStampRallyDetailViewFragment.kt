/*
 * Shows one stamp rally and drives its check-ins. onViewCreated styles the toolbar and hooks up
 * the prize dialog's result and the activity-shared selected prize id. It then collects the view
 * model's request status while started and asks for the rally. Check-ins arrive from the QR reader
 * callbacks or a location fix and go to the view model. Once the auto-exchanged prize dialog
 * reports back, the rally is fetched again. Nested dialogs cover load errors, check-in errors and
 * completion.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Dialog
import android.content.DialogInterface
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.request.ImageRequest
import com.seldedex.ma2.code_reader.NautilusCodeFormat
import com.seldedex.ma2.code_reader.NautilusCodeReader
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.FragmentStampRallyDetailBinding
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyCheckInPrizeDialogViewModel
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyDetailViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.launch

/**
 * スタンプラリー詳細画面。The view model's request status is drawn by
 * [StampRallyDetailStatusCollector].
 */
class NautilusStampRallyDetailViewFragment : Fragment(), NautilusCodeReader.CodeReaderHandler {

    companion object {
        /**
         * Argument key for the isSingle flag, which the load error dialog reads when it is
         * dismissed.
         */
        private const val ARG_IS_SINGLE = "isSingle"

        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusStampRallyDetailViewFragment().apply {
            arguments = bundle
        }
    }

    private var _binding: FragmentStampRallyDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    internal val binding: FragmentStampRallyDetailBinding get() = _binding!!

    /**
     * Parsed once from the arguments on first use. requireArguments throws when the fragment was
     * created without any, which newInstance prevents.
     */
    internal val navParams: NautilusStampRallyDetailNavParams by lazy {
        NautilusStampRallyDetailNavParams.parse(requireArguments())
    }

    internal val viewModel: NautilusStampRallyDetailViewModel by viewModels()
    /**
     * Scoped to the activity, not to this fragment, so any fragment of the same activity sees the
     * same selected prize id.
     */
    private val checkInPrizeDialogViewModel: NautilusStampRallyCheckInPrizeDialogViewModel by activityViewModels()

    internal var currentStampRally: StampRally? = null
    internal var currentExchangePrize: StampPrizeInfo? = null

    /**
     * Set before a reload that follows a check-in, so the reloaded rally can show the complete
     * dialog.
     */
    internal var isCheckInUpdate = false

    /**
     * The prizes of the last check-in, for the action handler when one of them is tapped.
     */
    private var checkInPrizeList: List<StampPrizeExchangeResult> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStampRallyDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stampRallyId = navParams.stampRallyId

        binding.toolbar.apply {
            title = NautilusStampRallyUI.config.detailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            (activity as? AppCompatActivity)?.takeIf { ActivityUtils.canGoBack(it) }?.let { activity ->
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                // Only reached when canGoBack allows it; the arrow then delegates to the
                // activity's up navigation.
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        binding.root.setBackgroundColor(NautilusView.color.foundationLow)
        binding.listStateView.setBackgroundColor(NautilusView.color.foundationLow)

        // Listens on the child fragment manager because showPrizeDialog shows the prize dialog
        // there. Any result under its key triggers the post-check-in reload.
        childFragmentManager.setFragmentResultListener(
            NautilusStampRallyCheckInPrizeDialogFragment.KEY_RESULT, viewLifecycleOwner
        ) { _, _ ->
            updateStampRallyAndCheckComplete()
        }
        checkInPrizeDialogViewModel.selectedPrizeId.observe(viewLifecycleOwner) { prizeId ->
            prizeId ?: return@observe
            // Cleared straight away so that LiveData does not hand the same id again to a new
            // observer after the view is recreated. The null this sets is ignored by the check
            // above.
            checkInPrizeDialogViewModel.selectedPrizeId.value = null
            val handler = NautilusStampRallyUI.actionHandler ?: return@observe
            val stampRally = currentStampRally ?: return@observe
            // Matches by id against the last check-in's prizes. For example, with ids 3 and 5,
            // selecting 5 passes prize 5's result, and selecting 7 does nothing.
            val result = checkInPrizeList.firstOrNull { it.prizeId == prizeId } ?: return@observe
            handler.handleStampRallyPrize(stampRally, result)
        }

        // One collector per view. It gets the view's lifecycle scope, which is cancelled when the
        // view is destroyed.
        val collector = StampRallyDetailStatusCollector(
            this,
            navParams.isSingle,
            stampRallyId,
            ImagingUtil.getImageLoader(requireContext()),
            viewLifecycleOwner.lifecycleScope
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least started, and restarts each time the
            // view returns to started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.requestStatus.collect(collector)
            }
        }

        viewModel.fetchStampRally(stampRallyId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree, since the fragment can outlive its view, for example on the back
        // stack.
        _binding = null
    }

    /**
     * Reloads the rally after a check-in; the reloaded rally shows the complete dialog when the
     * rally has been completed.
     */
    internal fun updateStampRallyAndCheckComplete() {
        isCheckInUpdate = true
        viewModel.fetchStampRally(navParams.stampRallyId)
    }

    /**
     * QRコードリーダーを起動する。The scanned code comes back through [handleCodeText].
     */
    internal fun startQrCodeReaderActivity() {
        val setting = NautilusCodeReaderSetting(
            NautilusStampRallyUI.config.qrCodeReaderScreenTitle,
            NautilusStampRallyUI.config.qrCodeReaderUsageText,
            NautilusCodeFormat.QR_CODE
        )
        // Goes through the router, so the app must have registered a QR_CODE_READER activity or
        // createIntent throws.
        startActivity(
            NautilusStampRallyUI.router.routeCodeReader(requireActivity(), NautilusCodeReaderNavParams.createBundle(setting))
        )
    }

    /**
     * 現在地を取得してチェックインする。Without a provider or a location the check-in error is shown.
     */
    internal fun requestUserCurrentLocation() {
        val provider = NautilusApp.getLocationProvider()
        if (provider == null) {
            viewModel.onCheckInLocationUnavailable()
            return
        }
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                // Location check-ins pass the fix as the second argument, where the QR path passes
                // null.
                viewModel.checkIn("", location)
            }

            // A failed fix, with or without a cause, ends the same way as a missing provider.
            override fun onFailureUpdateLocation(cause: Exception?) {
                viewModel.onCheckInLocationUnavailable()
            }
        })
    }

    /**
     * 読み取ったQRコードでチェックインする。Returns true so the reader closes.
     */
    override fun handleCodeText(codeText: String): Boolean {
        // The scanned text goes in as the code, with no location.
        viewModel.checkIn(codeText, null)
        return true
    }

    /**
     * 読み取りエラー。The reader closes and the read error is reported.
     */
    override fun handleCodeDetectionError(e: Exception): Boolean {
        // The exception itself is dropped; the view model only learns that detection failed.
        viewModel.onCodeDetectError()
        return true
    }

    /**
     * チェックインで自動交換された景品のダイアログを表示する。Closing it reloads the rally.
     */
    internal fun showPrizeDialog(prizeList: List<StampPrizeExchangeResult>) {
        // Saved first so the selected-prize observer can map an id back to its full exchange
        // result.
        checkInPrizeList = prizeList
        NautilusStampRallyCheckInPrizeDialogFragment.newInstance(prizeList.map {
            // Only id, title and URL go into the Parcelable copies; a null image URL stays null.
            NautilusStampRallyCheckInPrize(it.prizeId, it.prizeTitle, it.prizeImageUrl?.toString())
        }).show(childFragmentManager, NautilusStampRallyCheckInPrizeDialogFragment.TAG)
    }

    /**
     * 詳細の取得エラー。Unless the detail is shown as the single rally of the list, closing it
     * closes the screen.
     */
    class StampRallyDetailGetDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        companion object {
            /**
             * Takes the fragment to fill in and builds it as an error dialog. It then adds
             * isSingle to the dialog's arguments, creating the bundle when none exists.
             */
            internal fun buildTerminateErrorDialogFragment(
                fragment: StampRallyDetailGetDetailErrorDialogFragment,
                title: String,
                message: String,
                closeButtonText: String,
                isSingle: Boolean
            ): StampRallyDetailGetDetailErrorDialogFragment =
                fragment.buildNautilusErrorDialogFragment(title, message, closeButtonText).apply {
                    (arguments ?: Bundle().also { arguments = it }).putBoolean(ARG_IS_SINGLE, isSingle)
                }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // A single-rally detail stays open. A missing flag or missing arguments count as
            // false, so the screen closes.
            if (arguments?.getBoolean(ARG_IS_SINGLE) == true) return
            val activity = activity ?: return
            // In the detail activity, the whole activity finishes. Elsewhere, the manager holding
            // the parent fragment pops its back stack; with no parent fragment, nothing happens.
            if (activity is NautilusStampRallyDetailViewActivity) {
                activity.finish()
            } else {
                parentFragment?.parentFragmentManager?.popBackStack()
            }
        }
    }

    /**
     * Adds nothing of its own. It is a separate type from the load error dialog and does not get
     * that dialog's screen-closing dismissal.
     */
    class StampRallyDetailCheckInErrorDialogFragment : NautilusErrorDialogFragment()

    /**
     * スタンプラリー達成ダイアログ
     */
    class StampRallyCompleteDialogFragment : DialogFragment() {
        companion object {
            private const val ARG_IMAGE_URL = "imageUrl"

            fun newInstance(imageUrl: String) = StampRallyCompleteDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_IMAGE_URL, imageUrl) }
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Inflated with no parent, because the dialog supplies the window; the close button
            // dismisses the fragment.
            val view = layoutInflater.inflate(R.layout.fragment_stamp_rally_complete, null)
            view.setBackgroundColor(NautilusView.color.foundation)
            view.findViewById<ImageButton>(R.id.image_button_close).apply {
                setImageResource(R.drawable.ma_stamprally_detail_complete_dialog_close_button)
                setOnClickListener { dismiss() }
            }
            // Loads the image asynchronously into the view. The URL comes from the arguments and
            // is null if none was stored.
            ImagingUtil.getImageLoader(requireContext()).enqueue(
                ImageRequest.Builder(requireContext())
                    .data(arguments?.getString(ARG_IMAGE_URL))
                    .target(view.findViewById<ImageView>(R.id.image_view_complete))
                    .build()
            )
            return AlertDialog.Builder(requireActivity()).setView(view).create()
        }
    }
}
