/*
 * Shows a paged shop search list with a keyword toolbar, a header listing the active search
 * conditions, and a load-state view. onViewCreated sets up the views and attaches two lifecycle
 * observers. Those observers open the tag and keyword screens through the activity's result
 * registry and pass the results to the view model. While the view is at least STARTED, three
 * coroutines feed the adapter's load states to ShopSearchLoadStatesHandler, the view model's paged
 * shops to the adapter, and the condition texts to SearchConditionTextsCollector. Those helpers
 * read the internal binding, which is only valid between onCreateView and onDestroyView.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchListBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchListViewModel
import com.seldedex.ma2.shop.viewmodel.ShopSearchListViewModelFactory
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 店舗一覧画面フラグメント
 */
class NautilusShopSearchListFragment : Fragment() {

    companion object {

        /**
         * DeprecationLevel.ERROR makes any call a compile error, which steers callers to the
         * Bundle overload.
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopSearchListNavParams.createBundle())"),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun newInstance(): NautilusShopSearchListFragment {
            return NautilusShopSearchListFragment()
        }

        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchListFragment {
            return NautilusShopSearchListFragment().apply {
                arguments = bundle
            }
        }
    }

    private var _binding: FragmentNautilusShopSearchListBinding? = null
    /**
     * This getter throws NullPointerException outside the view's lifetime, because _binding is
     * only non-null from onCreateView until onDestroyView.
     */
    internal val binding get() = _binding!!


    /**
     * The config is read from NautilusShop on every access rather than cached.
     */
    private val shopConfig get() = NautilusShop.config

    /**
     * The view model is created lazily on first access and scoped to this fragment, so it survives
     * configuration changes; the factory only receives the page size.
     */
    private val viewModel: ShopSearchListViewModel by viewModels {
        ShopSearchListViewModelFactory(shopConfig.searchListNumberOfShopsPerLoad)
    }

    // 引数Bundleから取得する遷移パラメータ
    private val navParams: NautilusShopSearchListNavParams by lazy {
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        NautilusShopSearchListNavParams.parse(requireArguments())
    }

    // Adapter
    internal var _adapter: ShopSearchListPagingAdapter? = null

    // 検索タグ・検索ワード画面の起動用オブザーバー
    private lateinit var _observeSearchTags: SearchTagsLifecycleObserver
    /**
     * Both observers are created once per fragment instance in onViewCreated; calling
     * launchProcess earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var _observeSearchWord: SearchWordLifecycleObserver

    /**
     * 検索タグ画面の起動と結果受け取りを行うライフサイクルオブザーバー
     * 結果コールバックはオーナーのonCreateでレジストリーに登録する。
     */
    private inner class SearchTagsLifecycleObserver(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {

        private lateinit var launcher: ActivityResultLauncher<Intent>

        // 1) ライフサイクルオーナーに紐づけて結果コールバックを登録
        override fun onCreate(owner: LifecycleOwner) {
            // The observer is added in onViewCreated while the fragment is CREATED, so addObserver
            // runs this at once, before STARTED, which register with an owner requires. A null
            // result, such as a cancel, leaves the conditions unchanged.
            launcher = registry.register(
                "shopSearchTag",
                owner,
                NautilusShopSearchTagFragment.ShopSearchTagResultContract()
            ) { result -> result?.let { viewModel.updateConditions(it.tagMap, it.prefCodeList) } }
        }

        /**
         * 2) launchメソッドにより検索タグ画面起動
         */
        fun launchProcess(activity: FragmentActivity) {
            // The current tag and prefecture selections are passed in so the tag screen opens with
            // them preselected.
            val intent = NautilusShop.router.routeShopSearchTag(
                activity,
                NautilusShopSearchTagNavParams.createBundle(
                    viewModel.selectedTags,
                    viewModel.selectedPrefectures
                )
            )
            launcher.launch(intent)
            // 3) Activity結果のコールバックの登録・待機はLifecycle-Observerが実施。
        }

    }

    /**
     * 検索ワード入力画面の起動と結果受け取りを行うライフサイクルオブザーバー
     * 動きは検索タグ画面のそれと同じ
     */
    private inner class SearchWordLifecycleObserver(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {

        private lateinit var launcher: ActivityResultLauncher<Intent>

        // 1) ライフサイクルオーナーに紐づけて結果コールバックを登録
        override fun onCreate(owner: LifecycleOwner) {
            launcher = registry.register(
                "shopSearchWord",
                owner,
                NautilusShopSearchWordFragment.ShopSearchWordResultContract()
            ) { result -> result.takeIf { it.first == Activity.RESULT_OK }?.let { viewModel.updateConditions(it.second) } }
        }

        /**
         * 2) launchメソッドにより検索ワード入力画面起動
         */
        fun launchProcess(activity: FragmentActivity) {
            val intent = NautilusShop.router.routeShopSearchWord(
                activity,
                NautilusShopSearchWordNavParams.createBundle(_binding?.toolbar?.getEditorText())
            )
            launcher.launch(intent)
            // 3) Activity結果のコールバックの登録・待機はLifecycle-Observerが実施。
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager attaches the returned view itself, so attachToParent must be false.
        _binding = FragmentNautilusShopSearchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 起動時に検索タグ・キーワードの画面にライフサイクル紐づけ
        if (!::_observeSearchTags.isInitialized) {
            _observeSearchTags = SearchTagsLifecycleObserver(requireActivity().activityResultRegistry).also {
                lifecycle.addObserver(it)
            }
            _observeSearchWord = SearchWordLifecycleObserver(requireActivity().activityResultRegistry).also {
                lifecycle.addObserver(it)
            }
        }

        binding.root.also { view ->
            view.setBackgroundColor(NautilusView.color.foundation)
        }

        // トップツールバー
        val compatActivity = requireActivity() as? AppCompatActivity
        binding.toolbar.also { bar ->
            bar.title = null
            bar.setBackgroundColor(NautilusView.color.topBar)
            bar.setTitleTextColor(NautilusView.color.onTopBar)
            // A back arrow is shown only when the host is an AppCompatActivity and ActivityUtils
            // reports that it can go back.
            if (compatActivity != null && ActivityUtils.canGoBack(compatActivity)) {
                bar.navigationIcon =
                    NautilusColor.getNavigationBackArrowDrawable(bar.resources)
                bar.setNavigationOnClickListener { compatActivity.onSupportNavigateUp() }
            }

            bar.setClearWordIconOnClickListener {
                // This one-argument form clears only the keyword, like the one the keyword
                // screen's result uses.
                viewModel.updateConditions(null)
            }
            bar.setEditorHint(shopConfig.searchListKeywordTextfieldPlaceholderText)
            bar.setEditorIcons(
                R.drawable.ma_shop_search_list_keyword_textfield_clear_button_image,
                R.drawable.ma_shop_search_list_keyword_textfield_icon_image
            )
            // The field is never edited in place. ACTION_DOWN opens the keyword screen, once per
            // gesture. Returning true for every event consumes the touch, so the field itself does
            // not react to it.
            bar.setEditorOnTouchListener { _, ev ->
                if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                    _observeSearchWord.launchProcess(requireActivity())
                }
                true
            }
            bar.setFilterIcon(R.drawable.ma_shop_search_list_open_filtering_button)
            bar.setFilterIconOnClickListener {
                _observeSearchTags.launchProcess(requireActivity())
            }
        }

        binding.searchConditionContainer.also {
            it.setHeader(shopConfig.searchListFilteringViewHeaderText)
            it.setReset(shopConfig.searchListFilteringClearButtonTitle)
            it.setResetOnClickListener {
                // This is the two-argument form used by the tag screen's result, here with both
                // values null, which clears tags and prefectures.
                viewModel.updateConditions(null, null)
            }
        }

        // アダプタ、およびリスナー登録
        _adapter =
            ShopSearchListPagingAdapter(
                shopConfig,
                R.drawable.ma_shop_search_list_cell_no_image,
                object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView> {
                    override fun onItemClick(view: View, item: ShopForView) {
                        // The detail screen is started with the tapped item's shopId, and no
                        // result is expected back.
                        startActivity(
                            NautilusShop.router.routeShopDetail(
                                requireActivity(),
                                NautilusShopDetailNavParams.createBundle(item.shopId)
                            )
                        )
                    }
                })
        binding.shopSearchListShops.also { listView ->
            listView.adapter = _adapter
            listView.setupDivider(listView.layoutManager, 96)
        }
        binding.listStateView.also { listStateView ->
            listStateView.loading(shopConfig.searchListLoadingText)
            // The retry callbacks are null-safe because they can fire after the adapter field has
            // changed.
            listStateView.error(
                shopConfig.searchListLoadErrorTitle,
                shopConfig.searchListLoadErrorMessage,
                shopConfig.searchListReloadButtonText
            ) { _adapter?.retry() }
            listStateView.empty(
                shopConfig.searchListEmptyStateTitle,
                shopConfig.searchListEmptyStateMessage,
                shopConfig.searchListEmptyStateShowReloadButton,
                shopConfig.searchListReloadButtonText
            ) { _adapter?.retry() }
        }

        // 店舗一覧のデータ収集（STARTED以上の間のみ）
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled on ON_STOP and relaunched on ON_START, so all three
            // collectors stop before onDestroyView nulls the binding they touch.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each emission builds a new handler; collectLatest drops handling of an older
                    // state once a newer one arrives.
                    _adapter?.loadStateFlow?.collectLatest { states ->
                        ShopSearchLoadStatesHandler(this@NautilusShopSearchListFragment).handle(states)
                    }
                }
                launch {
                    // collectLatest cancels the previous submitData when the view model emits a
                    // new stream, so only the latest search is shown.
                    viewModel.shops.collectLatest { _adapter?.submitData(it) }
                }
                launch {
                    // Plain collect applies every list of condition texts in order.
                    viewModel.searchConditionTexts.collect(
                        SearchConditionTextsCollector(this@NautilusShopSearchListFragment)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here so the destroyed view
        // hierarchy is not kept.
        _binding = null
    }

}
