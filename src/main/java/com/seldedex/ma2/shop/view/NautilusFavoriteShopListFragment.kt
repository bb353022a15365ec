/*
 * Shows the user's favourite shops as a paged list, with a toolbar, pull-to-refresh and a state
 * view that covers the loading, error, empty and unavailable cases. The view model drives it:
 * reloadFavoriteIdList emits on loadState, and once the id list is non-empty the fragment asks
 * findFavoriteShops for paging data and hands it to the adapter. Two more collectors pass location
 * availability to the adapter and copy the adapter's own load state into the state view. Every
 * collector is tied to the view lifecycle and runs only while STARTED. Returning from a shop
 * detail screen with RESULT_FIRST_USER starts the reload again.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.Coil
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.FragmentNautilusFavoriteShopListBinding
import com.seldedex.ma2.shop.viewmodel.FavoriteShopListViewModel
import com.seldedex.ma2.shop.viewmodel.FavoriteShopListViewModel.FavoriteShopLoadState
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Hosts the favourite shop list and reacts to the view model's load states and the adapter's
 * paging load state.
 */
class NautilusFavoriteShopListFragment : Fragment() {
    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentNautilusFavoriteShopListBinding? = null
    /**
     * Throws a NullPointerException if read outside that window, so it must only be used in
     * view-lifecycle code.
     */
    private val binding get() = _binding!!

    private val viewModel: FavoriteShopListViewModel by viewModels()

    private val navParams by lazy {
        NautilusFavoriteShopListNavParams.parse(requireArguments())
    }

    /**
     * Assigned in onViewCreated. Any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var pagingAdapter: NautilusFavoriteShopAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The binding is inflated without attaching to the container, because the fragment
        // framework adds the returned root itself.
        _binding = FragmentNautilusFavoriteShopListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // The view model gets a location and a load is started here only when a last location is
        // cached. With null, this block does nothing.
        NautilusApp.latestLocation?.let {
            viewModel.currentLocation.value = it
            viewModel.locationAvailable.value = true
            viewModel.reloadFavoriteIdList()
        }

        // Safe cast, so the back arrow is shown only when the host is an AppCompatActivity that
        // can go back.
        val act = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = NautilusShop.config.favoriteListScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            if (act != null && ActivityUtils.canGoBack(act)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener {
                    act.onSupportNavigateUp()
                }
            }
        }

        pagingAdapter = NautilusFavoriteShopAdapter(
            imageLoader = Coil.imageLoader(requireActivity()),
            titleElement = NautilusShop.favoriteListItemTitleElement,
            body1Element = NautilusShop.favoriteListItemBody1Element,
            body2Element = NautilusShop.favoriteListItemBody2Element,
            NautilusFavoriteShopComparator,
        )
        // Passes each change in location availability to the adapter. Collection pauses below
        // STARTED and resumes when the view is started again.
        viewModel.locationAvailable
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                pagingAdapter.setLocationAvailable(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // A tapped row opens the detail screen through the router with a bundle built from the
        // shop id.
        pagingAdapter.setOnFavoriteShopItemClickListener(object : NautilusFavoriteShopAdapter.OnFavoriteShopItemClickListener {
            override fun onFavoriteShopItemClick(shopId: Int) {
                val intent = NautilusShop.router.routeShopDetail(
                    requireActivity(),
                    NautilusShopDetailNavParams.createBundle(shopId),
                )
                // Launching through the result launcher lets the detail screen's result code
                // decide whether the list reloads.
                detailViewActivityLauncher.launch(intent)
            }
        })

        binding.recycler.apply {
            adapter = pagingAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            setupDivider(layoutManager, 96)
        }

        // swipeRefresh
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.reloadFavoriteIdList()
        }
        // resolveAttribute writes the theme's colorAccent into TypedValue.data. If this fails, the
        // error is only logged and the refresh indicator keeps its default colours.
        runCatching {
            binding.swipeRefresh.setColorSchemeColors(
                TypedValue().also { binding.swipeRefresh.rootView.context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) }.data
            )
        }.onFailure {
            Plank.de(it)
        }

        // Sets the text and actions for each display mode of the state view. Every reload action
        // calls reloadFavoriteIdList.
        binding.listStateView.apply {
            loading(NautilusShop.listLoadingText)
            // With favourites enabled, the error view gets a reload button. Otherwise it shows the
            // unavailable message with no action.
            if (NautilusShop.config.useFavorite) {
                error(
                    NautilusShop.favoriteListLoadErrorTitle,
                    NautilusShop.favoriteListLoadErrorMessage,
                    NautilusShop.listReloadButtonText,
                ) {
                    viewModel.reloadFavoriteIdList()
                }
            } else {
                // お気に入り機能を使わない場合は利用不可のエラーを表示する
                error(
                    NautilusShop.config.favoriteListUnavailableErrorTitle,
                    NautilusShop.config.favoriteListUnavailableErrorMessage,
                )
            }
            empty(
                NautilusShop.favoriteListEmptyStateTitle,
                NautilusShop.favoriteListEmptyStateMessage,
                NautilusShop.listEmptyStateShowReloadButton,
                NautilusShop.listReloadButtonText,
            ) {
                viewModel.reloadFavoriteIdList()
            }
        }

        // Maps each view model load state to the state view, the refresh spinner and the list
        // visibility. Every branch clears isRefreshing, so the spinner stops as soon as any state
        // arrives.
        viewModel.loadState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                Plank.dd("viewModel.loadState:" + state)
                when (state) {
                    FavoriteShopLoadState.BEFORE_LOAD -> {
                        binding.listStateView.state(ListLoadState.LOADED)
                        binding.swipeRefresh.isRefreshing = false
                    }
                    // Swipe refresh is disabled and the list hidden. No branch here sets isEnabled
                    // back to true, so refresh stays off for the rest of this view's life.
                    FavoriteShopLoadState.MODULE_UNINITIALIZED -> {
                        binding.listStateView.state(ListLoadState.UNINITIALIZED)
                        binding.swipeRefresh.isRefreshing = false
                        binding.swipeRefresh.isEnabled = false
                        binding.recycler.visibility = View.GONE
                    }
                    FavoriteShopLoadState.MODULE_RESTRICTED -> {
                        binding.listStateView.state(ListLoadState.RESTRICTED)
                        binding.swipeRefresh.isRefreshing = false
                        binding.swipeRefresh.isEnabled = false
                        binding.recycler.visibility = View.GONE
                    }
                    FavoriteShopLoadState.LOADING -> {
                        binding.listStateView.state(ListLoadState.LOADING)
                        binding.swipeRefresh.isRefreshing = false
                    }
                    // Both error states hide the list. It becomes visible again only on
                    // FIND_SHOP_SUCCEEDED.
                    FavoriteShopLoadState.ID_LIST_ERROR,
                    FavoriteShopLoadState.FIND_SHOP_ERROR,
                    -> {
                        binding.listStateView.state(ListLoadState.ERROR)
                        binding.swipeRefresh.isRefreshing = false
                        binding.recycler.visibility = View.GONE
                    }
                    FavoriteShopLoadState.ID_LIST_EMPTY,
                    FavoriteShopLoadState.FIND_SHOP_EMPTY,
                    -> {
                        binding.listStateView.state(ListLoadState.EMPTY)
                        binding.swipeRefresh.isRefreshing = false
                        binding.recycler.visibility = View.GONE
                    }
                    // The state view keeps showing loading while the shop data is requested.
                    FavoriteShopLoadState.ID_LIST_NOT_EMPTY -> {
                        // お気に入りID一覧を取得できたら店舗情報を取得する
                        binding.listStateView.state(ListLoadState.LOADING)
                        binding.swipeRefresh.isRefreshing = false
                        // submitData is a suspend call, so it runs in its own coroutine on the
                        // view lifecycle scope and does not hold up this collector.
                        viewLifecycleOwner.lifecycleScope.launch {
                            pagingAdapter.submitData(viewModel.findFavoriteShops())
                        }
                    }
                    // Shows the list again after an earlier error or empty state. The loading mode
                    // set here is replaced once the adapter's load state collector below emits.
                    FavoriteShopLoadState.FIND_SHOP_SUCCEEDED -> {
                        binding.listStateView.state(ListLoadState.LOADING)
                        binding.swipeRefresh.isRefreshing = false
                        binding.recycler.visibility = View.VISIBLE

                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // 一覧のLoadStateを監視
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest forwards each adapter load state to the state view. This collector and
            // the view model collector both write to listStateView, so whichever emits last
            // decides what is shown.
            pagingAdapter.loadStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { loadState ->
                    binding.listStateView.state(loadState)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy,
        // because the fragment itself can outlive its view.
        _binding = null
    }

    // 店舗詳細から返ってくるとお気に入り店舗一覧を再取得
    private val detailViewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                // Only RESULT_FIRST_USER (1) triggers a reload. RESULT_OK (-1), RESULT_CANCELED (0)
                // and any other code leave the list as it is.
                Activity.RESULT_FIRST_USER -> viewModel.reloadFavoriteIdList()
                else -> {
                    // NOP
                }
            }
        }

    companion object {
        /**
         * お気に入り店舗一覧画面のインスタンスを取得する
         *
         * @param bundle NavParamsを格納
         *
         * @return お気に入り店舗一覧画面を表すFragmentインスタンス
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusFavoriteShopListFragment {
            // Arguments are stored before the fragment is attached. navParams reads them lazily
            // with requireArguments, which throws if they are missing.
            return NautilusFavoriteShopListFragment().apply {
                arguments = bundle
            }
        }

        /**
         * お気に入り店舗一覧画面のインスタンスを取得する
         *
         * @return お気に入り店舗一覧画面を表すFragmentインスタンス
         */
        @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusFavoriteShopListNavParams.createBundle())"),
        )
        /**
         * Deprecated at ERROR level, so Kotlin callers fail to compile. The fragment it creates
         * has no arguments.
         */
        @JvmStatic
        fun newInstance() = NautilusFavoriteShopListFragment()
    }
}
