/*
 * Shows a paged list of stamp cards with a toolbar, a RecyclerView and a state view that switches
 * between loading, error, empty and loaded. onViewCreated sets up the adapter, the state view and
 * swipe refresh. Then, while the view is at least STARTED, it feeds the view model's paging flow
 * into the adapter and reacts to the adapter's load states. Reload buttons and swipe refresh all
 * call pagingAdapter.refresh(), and the refresh load state that follows decides what is visible.
 * When a finished refresh leaves exactly one card, the fragment opens that card's detail directly,
 * at most once per fragment instance.
 */
package com.seldedex.ma2.stamp_ui.view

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
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import coil.Coil
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.databinding.FragmentStampCardListBinding
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardListViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * NautilusStampCardListViewFragment is the fragment of `StampCard` list.
 *
 * ## Initialize
 *
 * ```
 * val fragment = NautilusStampCardListViewFragment()
 * ```
 *
 * or
 *
 * ```
 * val fragment = NautilusStampCardListViewFragment.newInstance(bundle)
 * ```
 */
class NautilusStampCardListViewFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after its view is gone.
     */
    private var _binding: FragmentStampCardListBinding? = null
    /**
     * The non-null assertion throws if this is read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentStampCardListBinding
        get() = _binding!!

    /**
     * Parsed on first access; requireArguments throws IllegalStateException when no bundle was
     * set, as happens with the no-argument constructor.
     */
    private val navParams: NautilusStampCardListNavParams by lazy {
        NautilusStampCardListNavParams.parse(requireArguments())
    }

    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment itself.
     */
    internal val viewModel: NautilusStampCardListViewModel by viewModels()

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var pagingAdapter: StampCardPagingDataAdapter
    /**
     * A plain field on the fragment, so it survives view recreation but starts as false again in
     * every new fragment instance.
     */
    private var singleStampCardOpened = false

    /**
     * The plugin is null when the application context does not implement NautilusWovnConsumer. The
     * screen name is the host activity's simple class name, and an activity must be attached on
     * first use.
     */
    private val wovn: WovnPluginWrapper by lazy {
        val activity = requireActivity()
        WovnPluginWrapper(
            plugin = activity.applicationContext.run {
                (this as? NautilusWovnConsumer)?.nautilusWovnPlugin
            },
            screenName = activity.javaClass.simpleName
        )
    }

    companion object {
        /**
         * Lets Java callers use NautilusStampCardListViewFragment.newInstance(bundle) without
         * going through Companion.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusStampCardListViewFragment {
            val fragment = NautilusStampCardListViewFragment()
            // Kept as the fragment's arguments, so the bundle is restored with the fragment and is
            // what navParams later parses.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentStampCardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the host is not an AppCompatActivity; in that case no back arrow is set.
        val activity = requireActivity() as? AppCompatActivity

        binding.toolbar.apply {
            title = NautilusStampCardUI.config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)

            // The back arrow appears only when ActivityUtils.canGoBack allows it, and a tap
            // delegates to the activity's up navigation.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }

        pagingAdapter = StampCardPagingDataAdapter(
            diffCallback = NautilusStampCardComparator,
            imageLoader = Coil.imageLoader(requireActivity()),
            wovn = wovn,
            onListItemClickListener = object : StampCardPagingDataAdapter.OnListItemClickListener<StampCard> {
                // A tap always starts the detail as an activity, launched from the parent
                // fragment's activity when this fragment is nested.
                override fun onItemClick(position: Int, item: StampCard) {
                    val stampCardDetailIntent = NautilusStampCardUI.router.routeStampCardDetail(
                        requireActivity(),
                        NautilusStampCardDetailNavParams.createBundle(item)
                    )
                    ( parentFragment?.requireActivity() ?: requireActivity() ).startActivity(stampCardDetailIntent)
                }
            }
        )

        binding.recycler.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            adapter = pagingAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }

        binding.listStateView.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            loading(NautilusStampCardUI.config.listLoadingText)
            // The reload button on the error state retries by refreshing the adapter, which emits
            // a fresh refresh load state.
            error(
                title = NautilusStampCardUI.config.listLoadErrorTitle,
                message = NautilusStampCardUI.config.listLoadErrorMessage,
                reloadButtonText = NautilusStampCardUI.config.listReloadButtonText
            ) { pagingAdapter.refresh() }
            // Whether the empty state offers a reload button comes from config; when it does, the
            // button refreshes the same way.
            empty(
                title = NautilusStampCardUI.config.listEmptyStateTitle,
                message = NautilusStampCardUI.config.listEmptyStateMessage,
                showReloadButton = NautilusStampCardUI.config.listEmptyStateShowReloadButton,
                reloadButtonText = NautilusStampCardUI.config.listReloadButtonText
            ) { pagingAdapter.refresh() }
        }

        // The spinner is not cleared here; the next load state emission turns it off.
        binding.swipeRefresh.setOnRefreshListener { pagingAdapter.refresh() }

        // Bound to the view's lifecycle, so collection is cancelled on onDestroyView. Uncaught
        // failures are logged and shown as the error state with the spinner stopped.
        viewLifecycleOwner.lifecycleScope
            .launch(
                CoroutineExceptionHandler { context, throwable ->
                    Plank.de(throwable)
                    binding.listStateView.state(ListLoadState.ERROR)
                    binding.swipeRefresh.isRefreshing = false
                }
            ) {
                // Both collectors are cancelled when the view drops below STARTED and relaunched
                // each time it returns.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // collectLatest cancels an in-progress submitData when a newer PagingData
                    // arrives.
                    launch { viewModel.stampCardListFlow.collectLatest { data -> pagingAdapter.submitData(data) } }
                    launch {
                        pagingAdapter.loadStateFlow.collectLatest {
                            // Every emission stops the spinner, including Loading ones, so a swipe
                            // refresh shows the state view's loading state instead.
                            binding.swipeRefresh.isRefreshing = false
                            when (it.refresh) {
                                is LoadState.Error -> {
                                    // The refresh error's type picks the state; for example, a
                                    // NautilusUninitializedException shows UNINITIALIZED rather
                                    // than the generic ERROR.
                                    when ((it.refresh as LoadState.Error).error) {
                                        is NautilusUninitializedException -> binding.listStateView.state(ListLoadState.UNINITIALIZED)
                                        is NautilusIllegalStateException -> binding.listStateView.state(ListLoadState.RESTRICTED)
                                        else -> binding.listStateView.state(ListLoadState.ERROR)
                                    }
                                    binding.recycler.visibility = View.GONE
                                }
                                is LoadState.Loading -> {
                                    binding.listStateView.state(ListLoadState.LOADING)
                                    binding.recycler.visibility = View.GONE
                                }
                                else -> {
                                    // Item count picks the outcome: 0 shows the empty state, 1
                                    // jumps to that card's detail once per fragment, otherwise
                                    // the list is shown.
                                    when (pagingAdapter.itemCount) {
                                        0 -> {
                                            binding.listStateView.state(ListLoadState.EMPTY)
                                            binding.recycler.visibility = View.GONE
                                        }
                                        // With the flag already set, a one-card result falls
                                        // through to the else branch; returning from the detail
                                        // therefore shows a list of one card instead of reopening
                                        // it.
                                        1 if !singleStampCardOpened -> {
                                            // A single card opens its detail screen directly.
                                            singleStampCardOpened = true
                                            // Takes the first loaded item from the adapter's
                                            // current snapshot.
                                            val item = pagingAdapter.snapshot().items.first()
                                            (parentFragment as? NautilusStampCardListContainerFragment)?.transactStampCardDetail(item)
                                                ?: run {
                                                    // Used when the parent is not a
                                                    // NautilusStampCardListContainerFragment, because
                                                    // the safe cast then yields null.
                                                    val stampCardDetailIntent = NautilusStampCardUI.router.routeStampCardDetail(
                                                        requireContext(),
                                                        NautilusStampCardDetailNavParams.createBundle(item)
                                                    )
                                                    ( parentFragment?.requireActivity() ?: requireActivity() ).startActivity(stampCardDetailIntent)
                                                }
                                        }
                                        else -> {
                                            // Reached for two or more items, or for one item after
                                            // the auto-open has already happened.
                                            binding.listStateView.state(ListLoadState.LOADED)
                                            binding.recycler.visibility = View.VISIBLE

                                            // Sent on every non-loading, non-error emission that
                                            // shows the list, so it can fire more than once per
                                            // screen visit.
                                            NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStampCardList())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding after super so that later access through binding fails instead of
        // touching a destroyed view.
        _binding = null
    }
}
