/*
 * Shows a paged history of received notifications for one push type, with an optional toolbar and
 * an overlay that reports the loading, error, empty and restricted states. The arguments bundle is
 * parsed lazily into the push type and the toolbar flag. The push type selects the view model,
 * whose flow of paging data is submitted to the adapter. The adapter's load-state flow then drives
 * the state overlay, the recycler's visibility and the swipe-refresh spinner. On each resume, a
 * positive NautilusApp.deletePushId is sent to NautilusNotification.deleteHistory; success
 * refreshes the list and failure opens an error dialog. The visible item range is pushed to the
 * view model on pause and on swipe refresh, and is reset to 0 by the reload buttons.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.databinding.FragmentNautilusNotificationListViewBinding
import com.seldedex.ma2.notification_ui.viewmodel.NotificationListViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.toPx

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * @suppress
 */
class NautilusNotificationListViewFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * hierarchy after its view is gone; binding throws if read outside that window.
     */
    private var _binding: FragmentNautilusNotificationListViewBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    internal val binding get() = _binding!!
    /**
     * These three are assigned in onViewCreated, and onPause and the delete callbacks read them
     * afterwards.
     */
    private lateinit var pagingAdapter: NautilusNotificationListItemRecyclerViewAdapter
    private lateinit var config: NautilusNotificationUiConfig
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * requireArguments throws if the fragment was built without the bundle that newInstance
     * attaches.
     */
    private val viewParams by lazy {
        val bundle = requireArguments()
        NautilusNotificationListViewNavParams.parse(value = bundle)
    }

    private val pushType by lazy { viewParams.pushType }

    private val useToolBar by lazy { viewParams.useToolBar }

    /**
     * The factory lambda runs on first access and reads pushType, which forces the arguments to be
     * parsed.
     */
    private val viewModel by viewModels<NotificationListViewModel> {
        NotificationListViewModel.provideFactory(pushType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentNautilusNotificationListViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * MA2通知一覧Fragmentの設定をします。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusNotificationUi.config
        NautilusApp.removeDeletePushId()

        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // The safe cast yields null for activities that are not AppCompatActivity, and then no
        // back arrow is installed.
        val activity = requireActivity() as? AppCompatActivity
        // AppBar がtoolBarの場合
        if (useToolBar) {
            binding.toolbar.apply {
                visibility = View.VISIBLE
                title = config.historyListScreenTitle
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
                // The back arrow appears only when ActivityUtils.canGoBack reports a previous
                // screen, and tapping it delegates to onSupportNavigateUp.
                if (activity != null && ActivityUtils.canGoBack(activity)) {
                    navigationIcon =
                        NautilusColor.getNavigationBackArrowDrawable(resources = resources)
                    setNavigationOnClickListener {
                        activity.onSupportNavigateUp()
                    }
                }
            }
        } else {
            binding.toolbar.visibility = View.GONE
        }

        val imageLoader = ImagingUtil.getImageLoader(requireActivity())
        pagingAdapter = NautilusNotificationListItemRecyclerViewAdapter(
            imageLoader,
            NautilusRemoteMessageComparator,
            pushType
        )

        linearLayoutManager = LinearLayoutManager(requireActivity())
        binding.recycler.adapter = pagingAdapter
        binding.recycler.layoutManager = linearLayoutManager
        // The divider is a 1-unit-high rectangle in the thin separator colour, inset 108 units
        // from the left, with every size converted by toPx for the recycler's context.
        DividerItemDecoration(binding.recycler.context, linearLayoutManager.orientation).also {
            val shape = RectShape()
            val shapeDrawable = ShapeDrawable(shape).apply {
                setIntrinsicHeight(1.0f.toPx(binding.recycler.context).toInt())
                paint.color = NautilusView.color.onFoundationModestSeparateThin
            }
            val drawable = LayerDrawable(arrayOf<Drawable>(shapeDrawable)).apply {
                setLayerInset(
                    0,
                    108f.toPx(binding.recycler.context).toInt(),
                    0f.toPx(binding.recycler.context).toInt(),
                    0f.toPx(binding.recycler.context).toInt(),
                    0f.toPx(binding.recycler.context).toInt()
                )
            }
            it.setDrawable(
                drawable
            )
            binding.recycler.addItemDecoration(it)
        }


        // region setup listStateView
        binding.listStateView.apply {
            // Both reload buttons reset the saved range to 0,0 before refreshing, unlike swipe
            // refresh, which keeps the current range.
            loading(text = config.historyListLoadingText)
            error(
                title = config.historyListLoadErrorTitle,
                message = config.historyListLoadErrorMessage,
                reloadButtonText = config.historyListReloadButtonText,
                reloadListener = {
                    resetVisibleItemPosition()
                    pagingAdapter.refresh()
                }
            )
            empty(
                title = config.historyListEmptyStateTitle,
                message = config.historyListEmptyStateMessage,
                showReloadButton = config.historyListEmptyStateShowReloadButton,
                reloadButtonText = config.historyListReloadButtonText,
                reloadListener = {
                    resetVisibleItemPosition()
                    pagingAdapter.refresh()
                }
            )
        }
        // endregion

        // region pagingAdapter.loadStateFlow

        val errorHandler = CoroutineExceptionHandler { _, _ ->
            binding.listStateView.state(ListLoadState.ERROR)
            binding.swipeRefresh.isRefreshing = false
        }

        // errorHandler catches exceptions thrown in either collector and falls back to the ERROR
        // overlay with the spinner stopped. Collection runs only while the view is at least
        // STARTED, and collectLatest drops handling of a stale state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch(errorHandler) {
            pagingAdapter.loadStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { states ->
                    if (states.refresh is LoadState.Error) {
                        // Only the refresh state is examined, so append or prepend errors never
                        // change the overlay. A NautilusUninitializedException maps to
                        // UNINITIALIZED, a NautilusIllegalStateException to RESTRICTED, and any
                        // other error to ERROR.
                        when ((states.refresh as LoadState.Error).error) {
                            is NautilusUninitializedException -> {
                                binding.listStateView.state(ListLoadState.UNINITIALIZED)
                            }
                            is NautilusIllegalStateException -> {
                                binding.listStateView.state(ListLoadState.RESTRICTED)
                            }
                            else -> {
                                binding.listStateView.state(ListLoadState.ERROR)
                            }
                        }
                        binding.recycler.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                    } else if (states.refresh is LoadState.Loading) {
                        // While loading, the overlay shows the loading text instead of the
                        // pull-down spinner, so the spinner is turned off.
                        binding.listStateView.state(ListLoadState.LOADING)
                        binding.recycler.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                    } else {
                        // NotLoading with zero items shows EMPTY and hides the recycler; with one
                        // or more items it shows LOADED and the recycler.
                        if (pagingAdapter.itemCount == 0) {
                            binding.listStateView.state(ListLoadState.EMPTY)
                            binding.recycler.visibility = View.GONE
                        } else {
                            binding.listStateView.state(ListLoadState.LOADED)
                            binding.recycler.visibility = View.VISIBLE
                        }
                        binding.swipeRefresh.isRefreshing = false
                    }
                }
        }

        // endregion

        // region コンテンツ取得

        viewLifecycleOwner.lifecycleScope.launch(errorHandler) {
            // submitData suspends for the life of one PagingData, so collectLatest cancels it when
            // the view model emits a new one.
            viewModel.remoteMessageListFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { pagingData ->
                    pagingAdapter.submitData(pagingData)
                }
        }

        // endregion

        binding.swipeRefresh.setOnRefreshListener {
            // The current visible range is recorded before the refresh, so the view model receives
            // it first.
            updateVisibleItemPosition()
            pagingAdapter.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list-shown analytics event is sent only when the toolbar is in use, carrying the
        // push type's event property value.
        if (useToolBar == true) {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowPushList(
                    pushType.eventPropertyValue
                )
            )
        }
        // This calls the private method below, not NautilusApp.removeDeletePushId.
        removeDeletePushId()
    }

    override fun onPause() {
        super.onPause()
        updateVisibleItemPosition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun removeDeletePushId() {
        val deletePushId = NautilusApp.deletePushId
        // Zero or a negative id means nothing is pending, e.g. 0 returns without any API call.
        if (deletePushId <= 0) {
            return
        }
        execDeleteHistory(deletePushId)
    }

    private fun execDeleteHistory(pushId: Int) {
        // Only one push id is deleted per call.
        NautilusNotification.deleteHistory(
            pushIdList = listOf(pushId),
            responseListener = object :
                NautilusNotification.NautilusDeleteHistoryResponseListener {
                // On success the pending id is cleared and the adapter is refreshed, so the
                // deleted row drops out of the list.
                override fun onSuccess() {
                    NautilusApp.removeDeletePushId()
                    pagingAdapter.refresh()
                }

                // An API-level error and a thrown exception lead to the same dialog.
                override fun onApiProcessFailure(error: NotificationApiError) {
                    showDeleteHistoryErrorDialog()
                }

                override fun onFailure(exception: Exception) {
                    showDeleteHistoryErrorDialog()
                }
            }
        )
    }

    private fun showDeleteHistoryErrorDialog() {
        // The dialog is shown on childFragmentManager under the DELETE_HISTORY tag, which ties it
        // to this fragment.
        DeleteHistoryErrorDialogFragment().buildNautilusErrorDialogFragment(
            title = config.historyListLoadErrorTitle,
            message = config.historyListDeleteErrorMessage,
            buttonText = NautilusView.generalClose
        ).show(childFragmentManager, DELETE_HISTORY)
    }

    private fun updateVisibleItemPosition() {
        // findFirst/LastVisibleItemPosition return -1 when nothing is laid out, which is mapped to
        // 0; an empty list therefore reports 0,0, and rows 3 to 9 on screen report 3,9.
        val startPosition = linearLayoutManager.findFirstVisibleItemPosition()
            .let { pos -> if (pos == -1) 0 else pos }
        val endPosition = linearLayoutManager.findLastVisibleItemPosition()
            .let { pos -> if (pos == -1) 0 else pos }
        viewModel.updateVisibleItemPosition(firstVisibleItemPosition = startPosition, lastVisibleItemPosition = endPosition)
    }

    private fun resetVisibleItemPosition() {
        // This stores the same 0,0 that an empty list would report from updateVisibleItemPosition.
        viewModel.updateVisibleItemPosition(firstVisibleItemPosition = 0, lastVisibleItemPosition = 0)
    }

    /**
     * 削除エラー時に表示されるダイアログ
     */
    class DeleteHistoryErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Both dismissal and cancellation call NautilusApp.removeDeletePushId, as the success path
         * does.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            NautilusApp.removeDeletePushId()
        }
    }

    companion object {

        /**
         * This is the fragment tag for the delete-error dialog.
         */
        private const val DELETE_HISTORY = "DELETE_HISTORY"

        /**
         * Returns a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance(): NautilusNotificationListViewFragment {
            // The public entry point fixes NORMAL push type and shows the toolbar.
            return newInstance(pushType = NautilusPushType.NORMAL, useToolBar = true)
        }

        internal fun newInstance(
            pushType: NautilusPushType,
            useToolBar: Boolean
        ): NautilusNotificationListViewFragment {
            return NautilusNotificationListViewFragment().apply {
                // The bundle must be set here, before attachment, because viewParams reads it back
                // through NautilusNotificationListViewNavParams.parse.
                arguments = NautilusNotificationListViewNavParams.createBundle(
                    pushType = pushType,
                    useToolBar = useToolBar
                )
            }
        }
    }
}
