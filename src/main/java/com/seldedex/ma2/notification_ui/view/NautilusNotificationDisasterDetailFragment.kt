/*
 * Shows the detail of a single disaster push notification, identified by a push id read from the
 * fragment's arguments. The id keys a fragment-scoped view model, and onViewCreated asks that view
 * model to fetch the detail. The request status is collected only while the view is at least
 * STARTED. Each status toggles a loading view, the scrolling content area or an error dialog. A
 * failed or empty result, or an exception thrown while collecting, opens the same error dialog,
 * and closing that dialog leaves the screen. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.request.ImageRequest
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.databinding.FragmentNautilusNotificationDisasterDetailBinding
import com.seldedex.ma2.notification_ui.viewmodel.NautilusNotificationDisasterDetailViewModel
import com.seldedex.ma2.notification_ui.viewmodel.NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.GetDetailFailedError
import com.seldedex.ma2.notification_ui.viewmodel.NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.GetDetailSuccess
import com.seldedex.ma2.notification_ui.viewmodel.NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.Loading
import com.seldedex.ma2.notification_ui.viewmodel.NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.SdkUninitialized
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class NautilusNotificationDisasterDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after its
     * view is destroyed; the binding getter below throws if read outside that window.
     */
    private var _binding: FragmentNautilusNotificationDisasterDetailBinding? = null

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusNotificationDisasterDetailFragment =
            NautilusNotificationDisasterDetailFragment().apply { arguments = bundle }
    }

    /**
     * Parsed lazily on first access, so arguments must already be attached (as newInstance does)
     * before the view model is first touched, or requireArguments throws IllegalStateException.
     */
    private val navParams: NautilusNotificationDisasterDetailNavParams by lazy {
        NautilusNotificationDisasterDetailNavParams.parse(requireArguments())
    }

    private val pushId: Int by lazy {
        navParams.pushId
    }

    /**
     * The factory reads pushId only when the view model is first created; because the view model
     * is scoped to this fragment, later accesses reuse it instead of rebuilding it.
     */
    private val viewModel: NautilusNotificationDisasterDetailViewModel by viewModels {
        NautilusNotificationDisasterDetailViewModel.provideFactory(pushId = pushId)
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException,
     * and every toolbar, loading and dialog text below comes from it.
     */
    internal lateinit var config: NautilusNotificationUiConfig

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusNotificationDisasterDetailBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusNotificationUi.config
        NautilusApp.removeDeletePushId()

        binding.root.setBackgroundColor(NautilusView.color.foundation)

        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = config.disasterDetailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow and its click handler are set only when the host is an
            // AppCompatActivity and ActivityUtils.canGoBack returns true; otherwise the toolbar
            // shows no navigation icon.
            if (activity != null && ActivityUtils.canGoBack(activity = activity)) {
                navigationIcon =
                    NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener {
                    activity.onSupportNavigateUp()
                }
            }
        }

        binding.imageViewHeader.also {
            val headerImageId =
                R.drawable.ma_notification_disaster_detail_header_image

            // The header drawable is loaded asynchronously by the shared image loader, which
            // places the result straight into the ImageView given as target.
            ImagingUtil.getImageLoader(requireActivity()).enqueue(
                ImageRequest.Builder(it.context)
                    .data(headerImageId)
                    .target(it)
                    .build()
            )
        }

        binding.loadingView.apply {
            loadingText = config.disasterDetailLoadingText
        }

        // Runs only for exceptions that escape the collecting coroutine. It hides the spinner and
        // shows the load-error dialog, the same as the GetDetailFailedError branch, except that
        // the scroll area's visibility is left unchanged.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            binding.loadingView.visibility = View.GONE
            buildNautilusErrorDialogFragment(
                fragment = DisasterDetailErrorDialogFragment(),
                title = config.disasterDetailErrorDialogTitle,
                message = config.disasterDetailErrorDialogLoadErrorMessage,
                buttonText = config.disasterDetailErrorDialogCloseButtonText
            ).show(childFragmentManager, "FETCH_DETAIL_ERROR")
        }
        // The lifecycle scope belongs to the view, so collection ends with the view.
        // repeatOnLifecycle cancels the inner block when the view drops below STARTED and starts a
        // new collection when it returns.
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.requestStatus.collect { status ->
                        when (status) {
                            is Loading -> binding.loadingView.apply {
                                visibility = View.VISIBLE
                            }
                            is SdkUninitialized -> binding.loadingView.apply {
                                visibility = View.GONE
                                binding.scroll.visibility = View.VISIBLE
                            }
                            is GetDetailSuccess -> binding.loadingView.apply {
                                visibility = View.GONE
                                val message = status.pushDetail.message
                                val description = status.pushDetail.description
                                // When both fields are null or empty, the no-content dialog is
                                // shown and the scroll area is not made visible. Example: message
                                // null and description "x" fills the else branch, which hides the
                                // message view, shows the description and, below, hides the
                                // divider.
                                if (message.isNullOrEmpty() && description.isNullOrEmpty()) {
                                    buildNautilusErrorDialogFragment(
                                        fragment = DisasterDetailErrorDialogFragment(),
                                        title = config.disasterDetailErrorDialogTitle,
                                        message = config.disasterDetailErrorDialogNoContentMessage,
                                        buttonText = config.disasterDetailErrorDialogCloseButtonText
                                    ).show(childFragmentManager, "FETCH_DETAIL_ERROR")
                                } else {
                                    binding.scroll.visibility = View.VISIBLE
                                    binding.textViewMessage.apply {
                                        text = message
                                        setTextColor(NautilusView.color.onFoundation)
                                        // The text is assigned even when empty, and visibility is
                                        // decided separately, so an empty string collapses the
                                        // view rather than leaving a blank line.
                                        visibility =
                                            if (!message.isNullOrEmpty()) {
                                                View.VISIBLE
                                            } else {
                                                View.GONE
                                            }
                                    }
                                    binding.textViewDescription.apply {
                                        text = description
                                        setTextColor(NautilusView.color.onFoundation)
                                        visibility =
                                            if (!description.isNullOrEmpty()) {
                                                View.VISIBLE
                                            } else {
                                                View.GONE
                                            }
                                    }
                                    // The divider only separates message and description when both are shown
                                    binding.divider.apply {
                                        setBackgroundColor(NautilusView.color.primary)
                                        visibility =
                                            if (binding.textViewMessage.visibility == View.VISIBLE &&
                                                binding.textViewDescription.visibility == View.VISIBLE
                                            ) {
                                                View.VISIBLE
                                            } else {
                                                View.GONE
                                            }
                                    }
                                }
                            }
                            is GetDetailFailedError -> {
                                // Every error path shows the dialog under the same tag,
                                // "FETCH_DETAIL_ERROR". Both the spinner and the content are
                                // hidden, so only the dialog remains on screen.
                                buildNautilusErrorDialogFragment(
                                    fragment = DisasterDetailErrorDialogFragment(),
                                    title = config.disasterDetailErrorDialogTitle,
                                    message = config.disasterDetailErrorDialogLoadErrorMessage,
                                    buttonText = config.disasterDetailErrorDialogCloseButtonText
                                ).show(childFragmentManager, "FETCH_DETAIL_ERROR")
                                binding.loadingView.visibility = View.GONE
                                binding.scroll.visibility = View.GONE
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }

        // Called after the collector is launched, and on every onViewCreated, so a recreated view
        // triggers a new fetch.
        viewModel.fetchPushDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; the binding getter must not be used after this point.
        _binding = null
    }

    internal class DisasterDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Closing the dialog can report both a cancel and a dismiss, and this flag lets only the
         * first one act. The flag lives on this instance only, so it starts false again if the
         * dialog is recreated.
         */
        private var dismissHandled = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        /**
         * Both cancel and dismiss route here, so any way of closing an error dialog leaves the
         * screen, once (a cancel is followed by a dismiss). An AppCompatActivity host is finished.
         * Any other host falls back to popping the parentFragmentManager back stack.
         */
        private fun onDismissDialog() {
            if (dismissHandled) return
            dismissHandled = true
            // requireActivity throws if the dialog is no longer attached to an activity when it
            // closes.
            with(requireActivity()) {
                (this as? AppCompatActivity)?.let {
                    // Finishing the activity closes the whole detail screen, not just this
                    // fragment.
                    it.finish()
                } ?: parentFragmentManager.popBackStack()
            }
        }
    }
}
