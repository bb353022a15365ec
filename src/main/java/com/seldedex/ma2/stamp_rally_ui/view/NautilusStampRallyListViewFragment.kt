/*
 * Shows a paged list of stamp rallies and keeps the list's state panel in step with loading. The
 * view model's pagingDataFlow feeds pagingAdapter, and the adapter's loadStateFlow decides which
 * state listStateView shows and whether the recycler is visible. A tapped item opens its detail
 * for a result. That result, a swipe, and the reload buttons all call pagingAdapter.refresh(),
 * which starts a new pass through the load states. The view binding exists only between
 * onCreateView and onDestroyView, and pagingAdapter exists only once onViewCreated has run.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.databinding.FragmentStampRallyListBinding
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyListViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NautilusStampRallyListViewFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusStampRallyListViewFragment().apply {
            // Arguments are set before the fragment is attached, so the lazy navParams can read
            // them later through requireArguments().
            arguments = bundle
        }
    }

    /**
     * Nullable backing field. It is null before onCreateView and after onDestroyView, so reading
     * binding outside that window throws a NullPointerException.
     */
    private var _binding: FragmentStampRallyListBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated. The result callback, the reload listeners and the collectors all
     * read it, so they must not run before that point.
     */
    internal lateinit var pagingAdapter: NautilusStampRallyPagingDataAdapter
    internal val viewModel: NautilusStampRallyListViewModel by viewModels()
    /**
     * Kept on the fragment rather than the view, so it survives view recreation. Once a lone rally
     * has been opened, later emissions with one item show the list instead of reopening the
     * detail.
     */
    private var singleRallyOpened = false
    /**
     * Parsed on first access. requireArguments() throws if the fragment was created without a
     * bundle.
     */
    private val navParams by lazy {
        NautilusStampRallyListNavParams.parse(requireArguments())
    }

    /**
     * The detail view is launched for a result, because the list has to be
     * reloaded when the detail view reports that data was updated.
     */
    private val detailViewActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_FIRST_USER) {
            // A refresh sends the adapter back through Loading, so the state panel updates by
            // itself.
            pagingAdapter.refresh()
        }
    }
    /**
     * Lazy because requireActivity() is unavailable while the fragment is being constructed.
     * The plugin is null when the application is not a NautilusWovnConsumer.
     */
    private val wovn: WovnPluginWrapper by lazy {
        WovnPluginWrapper(
            plugin = (requireActivity().applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin,
            screenName = requireActivity()::class.java.simpleName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        _binding = FragmentStampRallyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast gives null for any activity that is not an AppCompatActivity, and then no back
        // arrow is installed.
        val activity = requireActivity() as? AppCompatActivity

        binding.toolbar.title = NautilusStampRallyUI.config.listScreenTitle
        binding.toolbar.setBackgroundColor(NautilusView.color.topBar)
        binding.toolbar.setTitleTextColor(NautilusView.color.onTopBar)

        if (activity != null && ActivityUtils.canGoBack(activity)) {
            binding.toolbar.navigationIcon =
                NautilusColor.getNavigationBackArrowDrawable(binding.toolbar.resources)

            binding.toolbar.setNavigationOnClickListener { activity.onSupportNavigateUp() }
        }

        // A new adapter is built for each view, so it never outlives the views it binds.
        pagingAdapter = NautilusStampRallyPagingDataAdapter(
            diffCallback = NautilusStampRallyComparator,
            imageLoader = ImagingUtil.getImageLoader(requireActivity()),
            wovn = wovn,
            onListItemClickListener = object : NautilusStampRallyPagingDataAdapter.OnListItemClickListener {
                override fun onItemClick(position: Int, item: StampRally) {
                    // The router only builds the intent. Launching it through
                    // detailViewActivityLauncher is what lets a RESULT_FIRST_USER result refresh
                    // this list.
                    NautilusStampRallyUI.router
                        .routeStampRallyDetail(
                            context = requireActivity(),
                            params = NautilusStampRallyDetailNavParams.createBundle(item)
                        )
                        .also { intent ->
                            detailViewActivityLauncher.launch(intent)
                        }
                }
            })
        binding.recycler.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            adapter = pagingAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }

        // Texts for every state are set up front. Later calls to state() only choose which one is
        // shown.
        binding.listStateView.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            loading(text = NautilusStampRallyUI.config.listLoadingText)
            error(
                title = NautilusStampRallyUI.config.listLoadErrorTitle,
                message = NautilusStampRallyUI.config.listLoadErrorMessage,
                reloadButtonText = NautilusStampRallyUI.config.listReloadButtonText,
                reloadListener = { pagingAdapter.refresh() }
            )
            empty(
                title = NautilusStampRallyUI.config.listEmptyStateTitle,
                message = NautilusStampRallyUI.config.listEmptyStateMessage,
                showReloadButton = NautilusStampRallyUI.config.listEmptyStateShowReloadButton,
                reloadButtonText = NautilusStampRallyUI.config.listReloadButtonText,
                reloadListener = { pagingAdapter.refresh() }
            )
        }

        // The spinner is not stopped here. The load-state collector clears isRefreshing on its
        // next emission.
        binding.swipeRefresh.setOnRefreshListener {
            pagingAdapter.refresh()
        }

        // Catches exceptions thrown inside the launched collectors. It uses _binding? because it
        // may run after the view has been destroyed.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            _binding?.listStateView?.state(ListLoadState.ERROR)
        }

        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // The collectors are cancelled when the view drops below STARTED and are relaunched
            // from scratch when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels an unfinished submitData as soon as a newer PagingData
                    // arrives.
                    viewModel.pagingDataFlow.collectLatest { pagingData ->
                        pagingAdapter.submitData(pagingData)
                    }
                }
                launch {
                    pagingAdapter.loadStateFlow.collectLatest { states ->
                        binding.swipeRefresh.isRefreshing = false
                        // Branch order matters. Error wins over Loading, and both are checked
                        // before the item count. An item count of 0 therefore means EMPTY only
                        // after a refresh has finished. For example, with refresh NotLoading: 0
                        // items gives EMPTY; 1 item on the first pass opens the detail; 1 item
                        // after that falls through to LOADED.
                        when {
                            states.refresh is LoadState.Error -> {
                                // The concrete error type decides the panel state. Any other error
                                // type shows the generic error state.
                                when ((states.refresh as? LoadState.Error)?.error) {
                                    is NautilusUninitializedException -> { // SDK is not initialized
                                        binding.listStateView.state(ListLoadState.UNINITIALIZED)
                                    }
                                    is NautilusIllegalStateException -> { // application is restricted
                                        binding.listStateView.state(ListLoadState.RESTRICTED)
                                    }
                                    else -> binding.listStateView.state(ListLoadState.ERROR)
                                }
                                // The recycler is hidden in every non-list state, so it cannot
                                // show stale rows behind the panel.
                                binding.recycler.visibility = View.GONE
                            }
                            states.refresh is LoadState.Loading -> {
                                binding.listStateView.state(ListLoadState.LOADING)
                                binding.recycler.visibility = View.GONE
                            }
                            pagingAdapter.itemCount == 0 -> {
                                binding.listStateView.state(ListLoadState.EMPTY)
                                binding.recycler.visibility = View.GONE
                            }
                            // Exactly one rally skips the list, once per fragment. Inside
                            // NautilusStampRallyListContainerFragment the detail is swapped in by
                            // a transaction. Otherwise it is started as an activity, using the
                            // parent fragment's activity when there is a parent. This branch does
                            // not change listStateView or the recycler visibility.
                            pagingAdapter.itemCount == 1 && !singleRallyOpened -> {
                                // A single stamp rally is opened directly
                                singleRallyOpened = true
                                // An item count of 1 with the refresh not loading means the
                                // snapshot holds exactly one loaded rally.
                                val rally = pagingAdapter.snapshot().items.first()

                                // The lambda runs even when parentFragment is null. In that case
                                // it goes straight to starting an activity.
                                parentFragment.let lambda@{ parentFragment ->
                                    if (parentFragment is NautilusStampRallyListContainerFragment) {
                                        parentFragment.transactStampRallyDetail(rally)
                                        // Returning here skips the activity path, so the
                                        // container's transaction is the only navigation.
                                        return@lambda
                                    }

                                    // This path uses startActivity, not
                                    // detailViewActivityLauncher, so the detail's result does not
                                    // refresh this list.
                                    val intent = NautilusStampRallyUI.router.routeStampRallyDetail(
                                        context = requireContext(),
                                        params = NautilusStampRallyDetailNavParams.createBundle(rally)
                                    )
                                    (parentFragment?.requireActivity() ?: requireActivity())
                                        .startActivity(intent)
                                }
                            }
                            else -> {
                                // Otherwise the list is shown. The analytics event is sent on
                                // every such load-state emission, not once per screen.
                                binding.listStateView.state(ListLoadState.LOADED)
                                // The list becomes visible only in this branch. Every other branch
                                // that changes visibility hides it.
                                binding.recycler.visibility = View.VISIBLE
                                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampRallyList())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment may live on, for example on the back
        // stack.
        _binding = null
    }
}
