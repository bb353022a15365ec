/*
 * Shows content categories as a toolbar plus tabs over a ViewPager2, with one page per category.
 * CategoryListViewModel loads the categories. On success the shared categoryList is rebuilt in
 * place, with an optional leading "all" entry, the adapter and tab mediator are refreshed, and the
 * page requested in the arguments is selected. Page selection and onResume send one analytics
 * event per category, de-duplicated through currentCategoryId, which onPause resets. Two lifecycle
 * observers bound to the activity's result registry forward category id lists to the
 * fragment-scoped event bus: one for the favorite list screen and one exposed through
 * ContentListFragmentLifecycle for content detail results.
 */
package com.seldedex.ma2.content.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.FragmentCommonContentListPagerBinding
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.ContentEventBusViewModel
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

/**
 * [NautilusContent] が提供するViewを用いてコンテンツ一覧を提供するFragment
 */
class CommonContentListPagerFragment : Fragment(), ContentListFragmentLifecycle{
    companion object {
        /**
         * Item id of the favorite toolbar entry, compared against item.itemId in the menu click
         * listener.
         */
        private const val MENU_FAVORITE = Menu.FIRST
        private const val ARG_CATEGORY_SELECTED = "categorySelected"
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_CATEGORY_ALIAS = "categoryAlias"
        /**
         * Value stored in currentCategoryId to mean "no event sent yet"; after a reset,
         * sendShowContentsListEvent sends again for any category whose id is not Int.MIN_VALUE.
         */
        private const val CATEGORY_ID_NOT_SELECTED_YET = Int.MIN_VALUE

        /**
         * 本Fragmentのインスタンスを生成して返す。
         *
         * [NautilusContent] の設定に基づき、すべてのカテゴリ一覧のタブが表示される。
         */
        @JvmStatic
        fun newInstance() = CommonContentListPagerFragment().apply {
            // With no ARG_CATEGORY_SELECTED flag, the tab index resolves to -1 after loading, so
            // no particular category is requested.
            arguments = Bundle()
        }

        /**
         * 本Fragmentのインスタンスを生成して返す。
         *
         * [NautilusContent] の設定に基づき、すべてのカテゴリ一覧のタブが表示される。
         * @param categoryId リストを表示するカテゴリID
         */
        @JvmStatic
        fun newInstance(categoryId: Int) = CommonContentListPagerFragment().apply {
            arguments = Bundle().apply {
                // The flag is what makes the loader look at the id or alias at all.
                putBoolean(ARG_CATEGORY_SELECTED, true)
                // A categoryId of -1 cannot be told apart from "absent", because -1 is also the
                // default used when reading it back.
                putInt(ARG_CATEGORY_ID, categoryId)
            }
        }
        /**
         * 本Fragmentのインスタンスを生成して返す。
         *
         * [NautilusContent] の設定に基づき、すべてのカテゴリ一覧のタブが表示される。
         * @param categoryAlias リストを表示するカテゴリの エイリアス
         */
        @JvmStatic
        fun newInstance(categoryAlias: String) = CommonContentListPagerFragment().apply {
            arguments = Bundle().apply {
                // ARG_CATEGORY_ID is left unset, so it reads back as -1 and the alias lookup
                // applies.
                putBoolean(ARG_CATEGORY_SELECTED, true)
                putString(ARG_CATEGORY_ALIAS, categoryAlias)
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws
     * IllegalStateException outside that window.
     */
    private var _binding: FragmentCommonContentListPagerBinding? = null

    /** This property is only valid between onCreateView and onDestroyView. */
    private val binding get() = checkNotNull(_binding)
    private val viewModel: CategoryListViewModel by viewModels()
    /**
     * Scoped to this fragment, the same as the default owner used for viewModel.
     */
    private val eventBusViewModel: ContentEventBusViewModel by viewModels( ownerProducer = { this})
    /**
     * Both observers are rebuilt on every onViewCreated and added to the fragment lifecycle, which
     * outlives the view.
     */
    private lateinit var observer: CommonContentListFragmentLifecycleObserver
    private lateinit var _contentListFragmentLifecycleObserver: ContentListFragmentLifecycleObserver

    /**
     * The adapter holds a reference to categoryList, so the list is changed in place and never
     * reassigned.
     */
    internal lateinit var adapter: FragmentStateAdapter
    internal lateinit var config: NautilusContentConfig
    internal val categoryList: MutableList<CategoryForView> = mutableListOf()
    /**
     * Id of the category for which the last show event was sent; sendShowContentsListEvent uses it
     * to skip repeats.
     */
    private var currentCategoryId: Int? = CATEGORY_ID_NOT_SELECTED_YET

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCommonContentListPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        config = NautilusContent.config

        // When the view is recreated on the same fragment instance, the previous observers are
        // removed first so they do not pile up on the fragment lifecycle.
        if (this::observer.isInitialized) {
            lifecycle.removeObserver(observer)
        }
        if (this::_contentListFragmentLifecycleObserver.isInitialized) {
            lifecycle.removeObserver(_contentListFragmentLifecycleObserver)
        }
        // Adding a DefaultLifecycleObserver replays events up to the current state, so its
        // onCreate runs at once and registers the launcher; ActivityResultRegistry requires that
        // before the owner reaches STARTED, which holds during onViewCreated.
        observer = CommonContentListFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        _contentListFragmentLifecycleObserver = ContentListFragmentLifecycleObserverImpl(requireActivity().activityResultRegistry)
        lifecycle.addObserver(observer)
        lifecycle.addObserver(_contentListFragmentLifecycleObserver)

        // The cast yields null for a non-AppCompat activity; in that case no back arrow is shown.
        val activity = requireActivity() as? AppCompatActivity

        binding.toolbar.apply {
            title = config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)

            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }

            // Removes any items already on the toolbar menu before the favorite item is added.
            menu.clear()

            // The favorite button needs both favorites enabled and the list-screen button switched
            // on.
            if (config.useFavorite && config.listShowFavoriteListButton) {
                menu.add(Menu.NONE, MENU_FAVORITE, Menu.NONE, config.favoriteListScreenTitle)
                    .apply {
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        // The icon is looked up by resource name through ImagingUtil, with the
                        // bundled drawable id passed as well.
                        icon = ImagingUtil.getDrawableFromConfig(
                            requireContext(),
                            R.drawable::class.java,
                            "ma_contents_list_open_favorite_list_button",
                            R.drawable.ma_contents_list_open_favorite_list_button
                        )
                    }

                // The listener returns true for every item, so all toolbar menu clicks are treated
                // as handled.
                setOnMenuItemClickListener { item: MenuItem ->
                    if (item.itemId == MENU_FAVORITE) {
                        val activity = requireActivity()

                        // Launching through the observer's launcher sends the returned category
                        // ids to its registry callback.
                        observer.startFavoriteContentListActivity(FavoriteContentListActivity.createIntent(activity))
                    }
                    true
                }
            }
        }

        // categoryList is still empty here; it is filled when the load succeeds.
        adapter = CommonContentListFragmentStateAdapter(categoryList, this)
        binding.pagerContainer.apply {
            setBackgroundColor(NautilusView.color.foundation)
        }
        binding.pager.apply {
            adapter = this@CommonContentListPagerFragment.adapter
            // Keeps one page on each side of the current page created.
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    sendShowContentsListEvent(position)
                }
            })
        }

        // The mediator names each tab from categoryList[position]; with its default auto-refresh
        // it rebuilds the tabs when the adapter reports data changes.
        binding.tabLayout.apply {
            TabLayoutMediator(
                this,
                binding.pager,
                TabLayoutMediator.TabConfigurationStrategy {tab, position ->
                    tab.text = categoryList[position].categoryName
                }
            ).attach()
        }
        setTabLayoutColors()
        setTabLayoutTypeface()

        // The retry button of the error state simply fetches again.
        binding.listStateView.run {
            loading(config.listLoadingText)
            error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText)
            { viewModel.fetchCategoryList() }

        }

        viewModel.run {
            loading.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    binding.listStateView.state(ListLoadState.LOADING)
                } else {
                    binding.listStateView.state(ListLoadState.LOADED)
                }
            }

            // Null results are ignored.
            requestResult.observe(viewLifecycleOwner) { loadResult ->
                loadResult?.let {
                    when (it.status) {
                        // WARN is handled the same as SUCCEEDED: the tabs are still populated.
                        ResultStatus.SUCCEEDED,
                        ResultStatus.WARN -> {
                            binding.listStateView.state(ListLoadState.LOADED)

                            // Inside viewModel.run, categoryList here is the view model's
                            // LiveData, not the fragment's list. Old observers are removed first
                            // so repeated successes, for example after a retry, do not stack
                            // observers.
                            categoryList.removeObservers(viewLifecycleOwner)
                            categoryList.observe(viewLifecycleOwner) { categoryList ->
                                this@CommonContentListPagerFragment.categoryList.run {
                                    clear()
                                    // With the overall tab enabled and three loaded categories,
                                    // there are four pages and position 0 is the "all" entry.
                                    if (config.listShowOverallContentCategoryTab) {
                                        add(CategoryForView.newCategoryAll(config))
                                    }
                                    addAll(categoryList)
                                }
                                // Notifies both the pager and, through the mediator, the tabs.
                                adapter.notifyDataSetChanged()

                                arguments?.let { arguments ->
                                    val tabIndex =
                                        if (arguments.getBoolean(ARG_CATEGORY_SELECTED, false)) {
                                            // The id takes priority over the alias. The search
                                            // runs over the rebuilt list, so the leading "all"
                                            // entry is counted: an id of 12 in [all, 5, 12] gives
                                            // index 2.
                                            val categoryId = arguments.getInt(ARG_CATEGORY_ID, -1)
                                            val categoryAlias = arguments.getString(ARG_CATEGORY_ALIAS)
                                            if (categoryId != -1) {
                                                this@CommonContentListPagerFragment.categoryList.indexOfFirst {category ->
                                                    category.categoryId == categoryId
                                                }
                                            } else if (categoryAlias != null) {
                                                this@CommonContentListPagerFragment.categoryList.indexOfFirst {category ->
                                                    category.alias == categoryAlias
                                                }
                                            } else {
                                                -1
                                            }
                                        } else {
                                            -1
                                        }
                                    // Runs on every emission of the category LiveData, so the
                                    // requested tab is applied again each time. When there is no
                                    // match, -1 is passed, and ViewPager2 clamps it into the valid
                                    // range.
                                    binding.pager.setCurrentItem(tabIndex)
                                }
                            }
                        }

                        // Setup and restriction failures also hide the tab strip; other errors
                        // only switch the state view.
                        ResultStatus.FAILED -> {
                            it.throwable.let { throwable ->
                                val listLoadState: ListLoadState =
                                    when (throwable) {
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

                                binding.listStateView.state(listLoadState)
                            }
                        }
                        else -> {}
                    }
                }
            }

            // Called after all observers are attached, so the first results reach them.
            fetchCategoryList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onPause clears currentCategoryId, coming back to the screen sends the event
        // again even when the page is unchanged.
        sendShowContentsListEvent(binding.pager.currentItem)
    }

    override fun onPause() {
        super.onPause()
        currentCategoryId = CATEGORY_ID_NOT_SELECTED_YET
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; the fragment itself and its observers can outlive the view.
        _binding = null
    }

    private fun setTabLayoutColors() {
        binding.tabLayout.run {
            setBackgroundColor(NautilusView.color.foundation)
            setTabTextColors(NautilusView.color.onFoundationModestText, NautilusView.color.focus)
            setSelectedTabIndicatorColor(NautilusView.color.focus)
            // One colour, run through NautilusColor.deleteAlphaChannel, is used for both the
            // ambient and the spot outline shadow.
            val shadowColor = NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
            setOutlineAmbientShadowColor(shadowColor)
            setOutlineSpotShadowColor(shadowColor)
        }
    }

    /**
     * Selected tabs get a bold label and deselected tabs a regular one; reselecting a tab changes
     * nothing.
     */
    private fun setTabLayoutTypeface() {
        binding.tabLayout.run {
            addOnTabSelectedListener( object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        setTabTextTypeface(it, Typeface.DEFAULT_BOLD)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        setTabTextTypeface(it, Typeface.DEFAULT)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
        }
    }

    private fun setTabTextTypeface(
        tab: TabLayout.Tab?,
        typeFace: Typeface?
    ) {
        // Only the direct children of the tab view are checked, and each TextView among them gets
        // the typeface.
        tab?.view?.run {
            children.forEach { child ->
                if (child is TextView) {
                    child.typeface = typeFace
                }
            }
        }
    }

    private fun sendShowContentsListEvent(position: Int) {
        // Page callbacks and onResume can fire before any categories are loaded.
        if (categoryList.isEmpty()) {
            return
        }

        val category: CategoryForView = categoryList[position]

        // Skips a repeat event for the same category, for example when a page is selected and the
        // screen then resumes.
        if (category.categoryId == currentCategoryId) {
            return
        }
        currentCategoryId = category.categoryId

        val parentId = category.parentCategoryId
        // A null parent means the overall entry; a category whose parent is itself is top-level
        // and is reported by its own name only.
        if (parentId == null) {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowContentsListAll()
            )
        } else if (parentId == category.categoryId) {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowContentsListCategory(listOf(category.categoryName))
            )
        } else {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.ShowContentsListCategory(
                    convertContentsNameList(category, parentId)
                )
            )
        }
    }

    /**
     * Walks up the parent chain of the selected category and returns the names with the top level
     * first. Example: A(id 1, parent 1), B(2, parent 1), C(3, parent 2); selecting C gives [C],
     * then B is added and the next id is 1, then A is added; A's parent equals its id, so the walk
     * stops, and the reversed result is [A, B, C].
     */
    private fun convertContentsNameList(
        selectedCategory: CategoryForView,
        parentCategoryId: Int
    ): List<String> {
        val nameList: MutableList<String> = arrayListOf(selectedCategory.categoryName)
        var currentParentCategoryId: Int? = parentCategoryId
        // 自身を親とするカテゴリ（最上位）に達するまで親を辿る
        while (currentParentCategoryId != null) {
            val parent = categoryList.find { it.categoryId == currentParentCategoryId }
            // A parent id with no matching entry adds nothing, and the next id becomes null, which
            // ends the loop.
            if (parent != null) {
                nameList.add(parent.categoryName)
            }
            currentParentCategoryId = if (parent?.parentCategoryId != currentParentCategoryId) {parent?.parentCategoryId} else null
        }
        return nameList.reversed()
    }

    private inner class CommonContentListFragmentLifecycleObserver(
        private val registry: ActivityResultRegistry
    ) : DefaultLifecycleObserver {

        /**
         * Assigned in onCreate; launching before then throws UninitializedPropertyAccessException.
         */
        lateinit var startForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            val startResultContract = FavoriteContentListFragment.FavoriteContentListResultContract()

            // Registering with the lifecycle owner lets the registry unregister this launcher when
            // that owner is destroyed.
            startForResult =
                registry.register("favoriteContentList", owner, startResultContract) { categoryIdList: List<Int>? ->
                    categoryIdList?.let {
                        // hashCode() here resolves to the observer instance, not the fragment. A
                        // null result is ignored.
                        eventBusViewModel.sendCategoryIdList(hashCode(), it)
                    }
                }

        }

        fun startFavoriteContentListActivity(favoriteContentListActivityIntent: Intent) {
            startForResult.launch(favoriteContentListActivityIntent)
        }
    }
    /**
     * Throws if called before onViewCreated has created the observer.
     */
    override fun getContentListFragmentLifecycleObserver(): ContentListFragmentLifecycleObserver {
        return _contentListFragmentLifecycleObserver
    }

    private inner class ContentListFragmentLifecycleObserverImpl(registry: ActivityResultRegistry) : ContentListFragmentLifecycleObserver(registry) {
        override fun onContentDetailResult(contentId: Int, categoryIdList: List<Int>) {
            // Only non-negative content ids are forwarded, and they are always tagged with -1 as
            // the first argument.
            if (contentId>=0) {
                eventBusViewModel.sendCategoryIdList(-1,categoryIdList)
            }
        }
    }
}
