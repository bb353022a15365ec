/*
 * Shows coupon categories as tabs over a ViewPager2 and sends an analytics event for the category
 * on screen. CategoryListViewModel loads the categories. On a successful result they are copied
 * into categoryList, which the pager adapter and the tab mediator both read, and listStateView
 * switches between loading, loaded and error states. Two activity-result observers are attached to
 * the fragment lifecycle: one launches the favorite list and forwards the category ids it returns
 * through CouponEventBusViewModel, and one does the same for coupon detail results.
 * currentCategoryId stops the same category's show event from being sent twice, and onPause resets
 * it.
 */
package com.seldedex.ma2.coupon.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.databinding.FragmentCouponPagerBinding
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponEventBusViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlin.jvm.JvmStatic

/**
 * クーポン一覧画面
 */
class CommonCouponPagerFragment : Fragment(), CouponListFragmentLifecycle {
    companion object {
        private const val MENU_FAVORITE = 1

        /**
         * Sentinel stored in currentCategoryId to mean that no show event has been sent since
         * creation or the last pause, so the next send is not skipped.
         */
        private const val CATEGORY_ID_NOT_SELECTED_YET = Int.MIN_VALUE

        @JvmStatic
        fun newInstance(): CommonCouponPagerFragment {
            return newInstance(null)
        }

        @JvmStatic
        fun newInstance(categoryId: Int): CommonCouponPagerFragment {
            return newInstance(CommonCouponPagerNavParams.createBundle(categoryId))
        }

        @JvmStatic
        fun newInstance(categoryAlias: String): CommonCouponPagerFragment {
            return newInstance(CommonCouponPagerNavParams.createBundle(categoryAlias))
        }

        /**
         * Shared by the public factories; the bundle goes into Fragment arguments, which the
         * framework restores when it recreates the fragment.
         */
        internal fun newInstance(params: Bundle?): CommonCouponPagerFragment {
            return CommonCouponPagerFragment().apply {
                arguments = params
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentCouponPagerBinding? = null
    internal val binding get() = _binding!!
    private val viewModel: CategoryListViewModel by viewModels()
    private val eventBusViewModel: CouponEventBusViewModel by viewModels()
    /**
     * Assigned on every onViewCreated, so nothing may read it before the view exists.
     */
    internal lateinit var config:NautilusCouponConfig

    internal lateinit var adapter: FragmentStateAdapter
    /**
     * The adapter and the tab mediator hold this same list object, so its contents are replaced in
     * place and the property itself is never reassigned.
     */
    internal val categoryList = mutableListOf<CategoryForView>()

    /**
     * Id of the category whose show event was last sent, compared in sendShowCouponListEvent to
     * skip repeats.
     */
    private var currentCategoryId: Int? = CATEGORY_ID_NOT_SELECTED_YET

    private lateinit var observer: CommonCouponPagerFragmentLifecycleObserver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCouponPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusCoupon.config

        // onViewCreated can run again on the same fragment instance when its view is recreated, so
        // the old observers are removed before new ones are built; otherwise both would receive
        // lifecycle callbacks.
        if (this::observer.isInitialized) {
            lifecycle.removeObserver(observer)
        }
        if (this::_couponListFragmentLifecycleObserver.isInitialized) {
            lifecycle.removeObserver(_couponListFragmentLifecycleObserver)
        }
        observer = CommonCouponPagerFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        _couponListFragmentLifecycleObserver = CouponListFragmentLifecycleObserverImpl(requireActivity().activityResultRegistry)
        // The fragment lifecycle is already CREATED here, so LifecycleRegistry calls each
        // observer's onCreate at once and the launchers are registered before the menu can use
        // them.
        lifecycle.addObserver(observer)
        lifecycle.addObserver(_couponListFragmentLifecycleObserver)

        // A safe cast, so the back arrow is only set up when the host is an AppCompatActivity that
        // can go back.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }

            // Clearing first means the favorite item is added once even if this code runs again on
            // the same toolbar.
            menu.clear()
            if (config.useFavorite && config.listShowOpenFavoriteButtonOnTopBar) {
                menu.add(Menu.NONE, MENU_FAVORITE, Menu.NONE, config.favoriteListScreenTitle).also { favoriteMenu ->
                        favoriteMenu?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        favoriteMenu?.setIcon(
                            ImagingUtil.getDrawableFromConfig(
                                requireActivity(),
                                R.drawable::class.java,
                                "ma_coupon_list_open_favorite_list_button",
                                R.drawable.ma_coupon_list_open_favorite_list_button
                            )
                        )
                    }
                // Every click is reported as handled; the favorite item starts its activity
                // through the launcher so the result comes back to the observer's callback.
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        MENU_FAVORITE -> {
                            val intent = NautilusCoupon.router.routeFavoriteCouponList(requireActivity())
                            observer.startFavoriteCouponListActivity(intent)
                            true
                        }
                        else -> true
                    }
                }
            }
        }

        // The adapter gets the categoryList reference, so later in-place changes reach it through
        // notifyDataSetChanged.
        adapter = CommonCouponListFragmentStateAdapter(categoryList, this)
        binding.pager.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            adapter = this@CommonCouponPagerFragment.adapter
            offscreenPageLimit = 1
            // Each page selection sends the show event for that position; repeated selections of
            // the same category are filtered out inside sendShowCouponListEvent.
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        sendShowCouponListEvent(position)
                    }
                }
            )
        }

        // Tab labels are read from categoryList by position, so the list must already hold the
        // category for every position the adapter reports.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = categoryList[position].categoryName
            }
        ).attach()

        setTabLayoutColors()
        setTabLayoutTypeface()

        // The reload button calls fetchCategoryList again, which drives loading and requestResult
        // through the same observers below.
        binding.listStateView.apply {
            setBackgroundColor(NautilusView.color.foundationLow)
            loading(this@CommonCouponPagerFragment.config.listLoadingText)
            error(
                this@CommonCouponPagerFragment.config.listLoadErrorTitle,
                this@CommonCouponPagerFragment.config.listLoadErrorMessage,
                this@CommonCouponPagerFragment.config.listReloadButtonText
            ) { viewModel.fetchCategoryList() }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // Only true is acted on; the final state after loading is set by the requestResult
            // observer.
            if (it) {
                binding.listStateView.state(ListLoadState.LOADING)
            }
        }

        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                when(it.status) {
                    ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                        binding.listStateView.state(ListLoadState.LOADED)
                        // Removing before observing keeps one categoryList observer even after
                        // several successful results, such as after a reload; otherwise each extra
                        // observer would clear and refill the list again.
                        viewModel.categoryList.removeObservers(viewLifecycleOwner)
                        viewModel.categoryList.observe(viewLifecycleOwner, Observer { categories ->
                            categoryList.clear()
                            categoryList.addAll(categories)
                            adapter.notifyDataSetChanged()
                        })
                    }
                    ResultStatus.FAILED -> {
                        // Uninitialized and illegal-state failures also hide the tabs; any other
                        // throwable shows the generic error state and leaves the tabs visible.
                        val state = when (result.throwable) {
                            // 未初期化エラー
                            is NautilusUninitializedException -> {
                                binding.tabLayout.visibility = View.GONE
                                ListLoadState.UNINITIALIZED
                            }
                            is NautilusIllegalStateException -> {
                                binding.tabLayout.visibility = View.GONE
                                ListLoadState.RESTRICTED
                            }
                            else -> ListLoadState.ERROR
                        }
                        binding.listStateView.state(state)
                    }
                    else -> { }
                }
            }
        }

        // Called last, after every observer above is in place, so no loading or result emission is
        // missed.
        viewModel.fetchCategoryList()
    }

    override fun onResume() {
        super.onResume()

        // Reports the visible category again on return; if it matches currentCategoryId the call
        // does nothing.
        sendShowCouponListEvent(binding.pager.currentItem)
    }

    override fun onPause() {
        super.onPause()
        // Resetting here makes the next onResume send the show event even when the same category
        // is still visible.
        currentCategoryId = CATEGORY_ID_NOT_SELECTED_YET
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setTabLayoutColors() {
        binding.tabLayout.apply {
            setBackgroundColor(NautilusView.color.foundation)
            setTabTextColors(NautilusView.color.onFoundationModestText, NautilusView.color.focus)
            setSelectedTabIndicatorColor(NautilusView.color.focus)
            val shadowColor = NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
            this.outlineAmbientShadowColor = shadowColor
            this.outlineSpotShadowColor = shadowColor
        }
    }

    private fun setTabLayoutTypeface() {
        // The selected tab's label turns bold and the previously selected one goes back to the
        // default typeface.
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT_BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })
    }

    /**
     * Only TextView children of the tab's view are changed, so a tab icon keeps its appearance.
     */
    private fun setTabTextTypeface(tab: TabLayout.Tab?, typeFace: Typeface): Unit {
        tab?.apply {
            this.view.children
                .filterIsInstance<TextView>()
                .forEach { it.typeface = typeFace }
        }
    }

    /**
     * Child list fragments reach the detail-result observer through this property; it throws if
     * read before onViewCreated has initialized the lateinit backing field.
     */
    override val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
        get() = _couponListFragmentLifecycleObserver

    private lateinit var _couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver

    private inner class CouponListFragmentLifecycleObserverImpl(registry: ActivityResultRegistry) : CouponListFragmentLifecycleObserver(registry) {
        /**
         * Negative coupon ids are ignored; the event bus is given -1 as the first argument, where
         * the favorite-list callback passes the observer's hashCode().
         */
        override fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>) {
            if (couponId >= 0) {
                eventBusViewModel.sendCategoryIdList( -1, categoryIdList)
            }
        }

    }
    private inner class CommonCouponPagerFragmentLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
        /**
         * Assigned in onCreate; calling startFavoriteCouponListActivity before then throws because
         * the lateinit is unset.
         */
        lateinit var favoriteCouponListActivityForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // Registered in the activity's registry under the key "favoriteCouponList"; a null
            // result is dropped, and the unqualified hashCode() resolves to this observer
            // instance.
            favoriteCouponListActivityForResult = registry.register("favoriteCouponList", owner, FavoriteCouponListFragment.FavoriteCouponListResultContract(), ActivityResultCallback {
                it?.let {
                    eventBusViewModel.sendCategoryIdList( hashCode(), it )
                }
            })
        }

        fun startFavoriteCouponListActivity(favoriteCouponListActivityIntent: Intent) {
             favoriteCouponListActivityForResult.launch(favoriteCouponListActivityIntent)
        }
    }

    /**
     * The pager can report a page before any categories are loaded, so an empty list ends here
     * without sending anything.
     */
    private fun sendShowCouponListEvent(position: Int) {
        if (categoryList.isEmpty()) {
            // 送信先がないため、何もせずに処理を終了
            return
        }
        categoryList[position].let { categoryForView ->
            if (categoryForView.categoryId == currentCategoryId) {
                // すでに同じカテゴリーでイベント送信済みの場合、何もせずに処理を終了
                return
            }
            currentCategoryId = categoryForView.categoryId
            // A null parent sends the show-all event, a parent equal to the category's own id
            // sends only its own name, and any other parent sends the full name path built by
            // convertCategoryNameList.
            categoryForView.parentCategoryId.let { parentCategoryId ->
                when {
                    parentCategoryId == null -> NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListAll()
                    )
                    parentCategoryId == categoryForView.categoryId -> NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListCategory(
                            listOf(categoryForView.categoryName)
                        )
                    )
                    else -> NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListCategory(
                            convertCategoryNameList(categoryForView, parentCategoryId)
                        )
                    )
                }
            }
        }
    }

    /**
     * Walks up the parent chain from the selected category. Example: A(id 1, parent 1), B(id 2,
     * parent 1), C(id 3, parent 2), with C selected. The list starts as [C]. Parent 2 adds B, then
     * parent 1 adds A, and A's parent is itself, so the walk stops with [C, B, A]. The walk also
     * stops when a parent id is not in categoryList or a parent is null.
     */
    private fun convertCategoryNameList(selectedCategory: CategoryForView, parentCategoryId: Int): List<String> {
        val list = mutableListOf<String>()
        list.add(selectedCategory.categoryName)
        var currentParentCategoryId: Int? = parentCategoryId
        while (currentParentCategoryId != null) {
            categoryList.firstOrNull { categoryForView  ->
                categoryForView.categoryId == currentParentCategoryId
            }?.let { categoryForView ->
                list.add(categoryForView.categoryName)
                currentParentCategoryId = if (categoryForView.parentCategoryId == categoryForView.categoryId) {
                    // カテゴリの親が自分自身の場合、データとして異常があるためここで処理を終了
                    null
                } else {
                    categoryForView.parentCategoryId
                }
            } ?: run {
                // 親カテゴリーが存在しないため処理を終了
                currentParentCategoryId = null
            }
        }
        // Reversing puts the root first, so the example above yields [A, B, C].
        list.reverse()
        return list
    }
}
