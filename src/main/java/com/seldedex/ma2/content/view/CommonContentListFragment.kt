/*
 * Connects list screens to ContentListViewModel. Each fragment first gives the view model a
 * pageSize and a source, a lambda from offset and limit to contents, then calls bindContentList to
 * join the adapter, bottom-of-list paging and NautilusListStateView to the view model, and only
 * then triggers the first reload. After a successful favorite toggle, common lists notify each
 * other through a shared ContentEventBusViewModel, while the favorite list reports the changed
 * categories to its caller as an activity result.
 */
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.viewmodel.ContentEventBusViewModel
import com.seldedex.ma2.content.viewmodel.ContentListViewModel
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

/**
 * Common contents of one category (all contents without one), paged as the list scrolls, with a
 * favorite button on each cell. A tap opens the content detail.
 */
class CommonContentListFragment : Fragment(R.layout.fragment_nautilus_paged_list) {
    companion object {
        private const val ARG_CATEGORY_ID = "categoryId"

        @JvmStatic
        fun newInstance(categoryId: Int?) = CommonContentListFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to categoryId)
        }
    }

    internal val viewModel: ContentListViewModel by viewModels()
    /**
     * Owned by the parent fragment when there is one, so sibling list fragments under that parent
     * share one bus; a fragment without a parent only hears its own events.
     */
    private val eventBusViewModel: ContentEventBusViewModel by viewModels(ownerProducer = { parentFragment ?: this })
    private val categoryId: Int? get() = arguments?.get(ARG_CATEGORY_ID) as? Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusContent.config
        // An unmatched key name sets sortKey to null, so no sort list is sent; an unmatched order
        // with a matched key falls back to DESCENDING.
        val sortKey = ContentSortKey.KeyName.values().firstOrNull { it.typeValue == config.listContentSortKeyName }?.let { key ->
            ContentSortKey(key, ContentSortKey.Order.values().firstOrNull { it.typeValue == config.listContentSortOrder } ?: ContentSortKey.Order.DESCENDING)
        }
        viewModel.pageSize = config.listNumberOfContentsPerLoad
        viewModel.source = { offset, limit ->
            NautilusContent.contents(ContentType.COMMON, null, limit, false, null, categoryId?.let { listOf(it) }, null, sortKey?.let { listOf(it) }, offset)
        }
        // Tagging the event with hashCode lets the observer below skip events that this fragment
        // sent itself.
        bindContentList(view, viewModel, config.listEmptyStateTitle) { content ->
            eventBusViewModel.sendCategoryIdList(hashCode(), content.categoryIds.orEmpty())
        }
        eventBusViewModel.categoryIdListEvent.observe(viewLifecycleOwner) { event ->
            if (event.senderHash != hashCode() && (categoryId == null || categoryId in event.categoryIdList)) viewModel.reload()
        }
        // Loads only when the view model holds no contents, so a view recreated while the view
        // model survives keeps its list; an empty list still triggers a reload.
        if (viewModel.contents.value.isNullOrEmpty()) viewModel.reload()
    }
}

/**
 * Shared by the content list and the favorite list: cells, load states, paging and favorites.
 */
internal fun Fragment.bindContentList(
    view: View, viewModel: ContentListViewModel, emptyTitle: String, onFavoriteChanged: (ContentForView) -> Unit
) {
    val config = NautilusContent.config
    val stateView = view.findViewById<NautilusListStateView>(R.id.list_state_view)
    val recycler = view.findViewById<RecyclerView>(R.id.list)
    view.setBackgroundColor(NautilusView.color.foundation)
    // lateinit lets the favorite callback refer to adapter even though that callback is an
    // argument to the adapter's own constructor.
    lateinit var adapter: ContentLinearListAdapter
    adapter = ContentLinearListAdapter(
        ContentForViewComparator, ImagingUtil.getImageLoader(requireContext()), config,
        { _, content ->
            val context = requireContext()
            // A host activity implementing ContentDetailActivityIntentCreator decides where a tap
            // goes; otherwise the default detail intent needs a contentType, and with no intent at
            // all the tap does nothing.
            val intent = (activity as? ContentDetailActivityIntentCreator)?.createContentDetailActivityIntent(context, content)
                ?: content.contentType?.let { ContentDetailActivity.createIntent(context, content.contentId, it) }
                ?: return@ContentLinearListAdapter
            (parentFragment as? ContentListFragmentLifecycle)?.getContentListFragmentLifecycleObserver()
                ?.startContentDetailActivity(intent) ?: startActivity(intent)
        },
        { _, content, isChecked ->
            viewModel.setFavorite(content, isChecked) { ok ->
                if (ok) onFavoriteChanged(content) else adapter.notifyItemChanged(viewModel.contents.value.orEmpty().indexOf(content))
            }
        }
    )
    recycler.layoutManager = LinearLayoutManager(requireContext())
    recycler.adapter = adapter
    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) is false at the bottom edge, and onScrolled fires repeatedly
            // while the user scrolls there, so loadNext may be called several times for one page.
            if (!recyclerView.canScrollVertically(1)) viewModel.loadNext()
        }
    })
    stateView.loading(config.listLoadingText)
    stateView.empty(emptyTitle, config.listEmptyStateMessage, false, null)
    stateView.error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText) { viewModel.reload() }
    viewModel.contents.observe(viewLifecycleOwner) { adapter.submitList(it) }
    viewModel.state.observe(viewLifecycleOwner) { state ->
        stateView.state(
            if (state != ListLoadState.ERROR) state else when (viewModel.lastError) {
                is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                else -> ListLoadState.ERROR
            }
        )
    }
}

/**
 * お気に入りコンテンツ一覧. Gives back the categories of the contents whose favorite changed here.
 */
class FavoriteContentListFragment : Fragment(R.layout.fragment_nautilus_paged_list) {
    companion object {
        private const val RESULT_CATEGORY_ID_LIST = "categoryIdList"

        @JvmStatic
        fun newInstance() = FavoriteContentListFragment()
    }

    /**
     * createIntent passes the caller's intent through unchanged, so the caller picks the activity;
     * parseResult gives null unless the result is RESULT_OK, and also when the extra is absent.
     */
    class FavoriteContentListResultContract : ActivityResultContract<Intent, List<Int>?>() {
        override fun createIntent(context: Context, input: Intent) = input
        override fun parseResult(resultCode: Int, intent: Intent?): List<Int>? =
            if (resultCode != Activity.RESULT_OK) null else intent?.getIntArrayExtra(RESULT_CATEGORY_ID_LIST)?.toList()
    }

    internal val viewModel: ContentListViewModel by viewModels()
    /**
     * Kept for this fragment instance's lifetime; as a set it merges repeats, so toggles in
     * categories [1, 2] then [2, 3] report [1, 2, 3].
     */
    private val changedCategoryIds = mutableSetOf<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusContent.config
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            visibility = View.VISIBLE
            title = config.favoriteListScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            val activity = requireActivity() as? AppCompatActivity
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        viewModel.pageSize = config.listNumberOfContentsPerLoad
        viewModel.source = { offset, limit ->
            val ids = NautilusContent.favoriteContentIds()
            if (ids.isEmpty()) emptyList() else NautilusContent.contents(ContentType.COMMON, null, limit, false, ids, null, null, null, offset)
        }
        bindContentList(view, viewModel, config.favoriteListEmptyStateTitle) { content ->
            changedCategoryIds.addAll(content.categoryIds.orEmpty())
            // Each success overwrites the result with the whole accumulated set, so the caller
            // receives every change made here, not just the last.
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_CATEGORY_ID_LIST, changedCategoryIds.toIntArray()))
        }
        if (viewModel.contents.value.isNullOrEmpty()) viewModel.reload()
    }
}

/**
 * お気に入りコンテンツ一覧画面
 */
class FavoriteContentListActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, FavoriteContentListActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the module uninitialized, control passes to the application's restart hook when the
        // Application implements NautilusApplicationInterface, and onCreate returns before any
        // layout is set.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_content_detail)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, FavoriteContentListFragment.newInstance()).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
