/*
 * Shows a screen that lists shops and opens a detail screen for the tapped shop. onViewCreated
 * sets up the toolbar, the list adapter, pull-to-refresh and the list-state view. It then observes
 * the view model's error, loading and shop-list LiveData and asks the view model to load. Each
 * error or list result goes through changeShowContents, which picks a single list state and shows
 * or hides the recycler. Views are reached through a binding that exists only between onCreateView
 * and onDestroyView.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import coil.Coil
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopListBinding
import com.seldedex.ma2.shop.viewmodel.NautilusShopListViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

/**
 * 店舗一覧画面
 *
 */
public class NautilusShopListFragment : Fragment() {
    /**
     * Parsed from the arguments on first access. requireArguments throws if the fragment was
     * created without a bundle, which newInstance(bundle) prevents.
     */
    private val navParams by lazy { NautilusShopListNavParams.parse(requireArguments()) }

    private val viewModel: NautilusShopListViewModel by viewModels()

    private var _binding: FragmentNautilusShopListBinding? = null
    /**
     * Holds a value only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Kept as a field so changeShowContents can submit lists to it. A new adapter is built on
     * every onViewCreated.
     */
    private var adapter: NautilusShopListAdapter? = null

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private val swipeRefreshColors: TypedValue?
        get() {
            // Looks up the theme's colorAccent each time the property is read. Any throwable is
            // logged and turned into null, and the caller then keeps the default spinner colors.
            return try {
                TypedValue()
                    .apply { requireContext().theme.resolveAttribute(android.R.attr.colorAccent, this, true) }
            } catch (e: Throwable) {
                Plank.de(e)
                null
            }
        }

    /**
     * The binding is stored before its root is returned so later callbacks can reach the views.
     * attachToParent is false because the fragment manager attaches the root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNautilusShopListBinding.inflate(inflater, container, false)
            .also { _binding = it }
            .root

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            root.setBackgroundColor(NautilusView.color.foundation)

            (requireActivity() as? AppCompatActivity).also { activity ->
                toolbar.apply {
                    title = NautilusShop.listScreenTitle
                    setBackgroundColor(NautilusView.color.topBar)
                    setTitleTextColor(NautilusView.color.onTopBar)

                    // The back arrow appears only when the activity is an AppCompatActivity that
                    // can go back. Otherwise the safe cast gives null and the toolbar gets no
                    // navigation icon.
                    if (null != activity && activity.canGoBack()) {
                        navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                        setNavigationOnClickListener {
                            activity.onSupportNavigateUp()
                        }
                    }
                }
            }

            @Suppress("ComplexCondition")
            adapter = NautilusShopListAdapter(
                diffCallback = NautilusFavoriteShopComparator,
                imageLoader = Coil.imageLoader(requireContext()),
                titleElement = NautilusShop.listItemTitleElement,
                body1Element = NautilusShop.listItemBody1Element,
                body2Element = NautilusShop.listItemBody2Element,
                onListItemClickListener = object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView> {
                    override fun onItemClick(v: View, item: ShopForView) {
                        // The router builds the detail intent from a bundle that carries only the
                        // tapped item's shopId.
                        val shopDetailIntent = NautilusShop.router.routeShopDetail(
                            requireActivity(),
                            NautilusShopDetailNavParams.createBundle(item.shopId),
                        )
                        startActivity(shopDetailIntent)
                    }
                }
            )

            recycler.apply {
                adapter = this@NautilusShopListFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
                setupDivider(layoutManager, 96)
            }

            swipeRefresh.apply {
                // it.data is the color value resolved from colorAccent. When the lookup returned
                // null, nothing is set here.
                swipeRefreshColors?.also { setColorSchemeColors(it.data) }
                setOnRefreshListener {
                    // A pull asks the view model to reload. The spinner is switched off later by
                    // the isLoading observer once loading ends.
                    viewModel.updateShopList()
                }
            }

            // Registers the text and reload action for each state. The state(...) calls made later
            // only choose which of these is shown.
            listStateView.apply {
                loading(NautilusShop.listLoadingText)
                error(
                    title = NautilusShop.listLoadErrorTitle,
                    message = NautilusShop.listLoadErrorMessage,
                    reloadButtonText = NautilusShop.listReloadButtonText,
                    reloadListener = { viewModel.updateShopList() },
                )
                empty(
                    title = NautilusShop.listEmptyStateTitle,
                    message = NautilusShop.listEmptyStateMessage,
                    showReloadButton = NautilusShop.listEmptyStateShowReloadButton,
                    reloadButtonText = NautilusShop.listReloadButtonText,
                    reloadListener = { viewModel.updateShopList() },
                )
            }
        }

        viewModel.apply {
            error.observe(viewLifecycleOwner) { changeShowContents(error = it) }
            isLoading.observe(viewLifecycleOwner) {
                // A null loading value counts as not loading. During a user pull (refreshing true,
                // loading true) the spinner stays on, and it goes off when loading turns false. A
                // load the user did not pull for (refreshing false, loading true) shows the
                // LOADING view and leaves the spinner off.
                val isLoading = it ?: false
                val isRefreshing = binding.swipeRefresh.isRefreshing
                if (!isRefreshing && isLoading) {
                    binding.listStateView.state(ListLoadState.LOADING)
                }
                binding.swipeRefresh.isRefreshing = isRefreshing && isLoading
            }
            shopList.observe(viewLifecycleOwner) {
                changeShowContents(data = it)
            }

            // Called after the observers are registered, so the first error or list reaches the
            // views.
            updateShopList()
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, including when the user comes back from the detail screen.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreList())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped so the fragment does not keep views after they are destroyed. Any later access
        // through binding fails.
        _binding = null
    }

    /**
     * Each caller passes only one argument, so the other stays null. An error wins over the data.
     * After that, a null or empty list means EMPTY, and anything else means LOADED. For example,
     * an empty list sets EMPTY and hides the recycler, and the adapter keeps its previous items.
     */
    private fun changeShowContents(data: List<ShopForView>? = null, error: Throwable? = null) {
        val isEmpty = data.isNullOrEmpty()

        with(binding) {
            when {
                error != null -> {
                    when (error) {
                        is NautilusUninitializedException -> {
                            // Uninitialized and illegal-state errors turn off pull-to-refresh. Any
                            // other error leaves it on, so the user can still retry by pulling.
                            swipeRefresh.isEnabled = false
                            listStateView.state(ListLoadState.UNINITIALIZED)
                        }
                        is NautilusIllegalStateException -> {
                            swipeRefresh.isEnabled = false
                            listStateView.state(ListLoadState.RESTRICTED)
                        }
                        else -> {
                            listStateView.state(ListLoadState.ERROR)
                        }
                    }
                    recycler.visibility = View.GONE
                }
                isEmpty -> {
                    listStateView.state(ListLoadState.EMPTY)
                    recycler.visibility = View.GONE
                }
                else -> {
                    listStateView.state(ListLoadState.LOADED)
                    recycler.visibility = View.VISIBLE
                }
            }
        }

        // Only non-empty lists reach the adapter. An error call also skips this, because data is
        // null.
        if (!isEmpty) {
            adapter?.submitList(data)
        }
    }

    public companion object {
        /**
         * Marked at ERROR level so Kotlin callers cannot compile against it. They are directed to
         * the overload that takes a Bundle.
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopListNavParams.createBundle())"),
            level = DeprecationLevel.ERROR,
        )
        @JvmStatic
        public fun newInstance(): NautilusShopListFragment {
            return NautilusShopListFragment()
        }

        @JvmStatic
        public fun newInstance(bundle: Bundle): NautilusShopListFragment {
            return NautilusShopListFragment().apply {
                arguments = bundle
            }
        }
    }
}
