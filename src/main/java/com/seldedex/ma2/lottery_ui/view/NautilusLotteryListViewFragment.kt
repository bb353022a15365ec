/*
 * Shows the lottery list. On view creation it styles the toolbar, sets up the state view's
 * loading, empty and error texts, and calls load. load fetches lotteries without missed ones,
 * leaves out those whose alias the host activity's intent excludes, and fills the RecyclerView,
 * switching the state view as it goes. Tapping a cell launches the detail screen, and a non-null
 * result from it triggers load again. The interface below lets an AppCompatActivity place this
 * fragment in a container.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.NautilusLotteryUI
import com.seldedex.ma2.lottery_ui.R
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 抽選一覧. A tap opens the lottery's detail screen, whose result reloads the list.
 */
class NautilusLotteryListViewFragment : Fragment(R.layout.fragment_nautilus_paged_list) {
    companion object {
        @JvmStatic
        fun newInstance() = NautilusLotteryListViewFragment()
    }

    /**
     * Registered as a field so it exists before the fragment is created, which
     * registerForActivityResult requires. A null result leaves the list as it is.
     */
    private val detailLauncher = registerForActivityResult(NautilusLotteryDetailViewFragment.LotteryDetailResultContract()) {
        if (it != null) load()
    }
    /**
     * Cleared in onDestroyView, so a load that finishes late finds null and touches no old views.
     */
    private var stateView: NautilusListStateView? = null
    private var recycler: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusLotteryUI.getConfig()
        view.setBackgroundColor(NautilusView.color.foundationLow)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            visibility = View.VISIBLE
            title = config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            val activity = requireActivity() as? AppCompatActivity
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        stateView = view.findViewById<NautilusListStateView>(R.id.list_state_view).apply {
            loading(config.listLoadingText)
            // The empty and error states both offer a reload that calls load again, but the empty
            // one shows its button only when the config allows it.
            empty(config.listEmptyStateTitle, config.listEmptyStateMessage, config.listEmptyStateShowReloadButton, config.listReloadButtonText) { load() }
            error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText) { load() }
        }
        recycler = view.findViewById<RecyclerView>(R.id.list).apply { layoutManager = LinearLayoutManager(context) }
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateView = null
        recycler = null
    }

    private fun load() {
        val config = NautilusLotteryUI.getConfig()
        // Excluded aliases come from the host activity's intent. A missing extra, or a missing
        // activity, gives an empty set.
        val excluded = activity?.intent?.getStringArrayExtra(NautilusLotteryListViewActivity.ARG_EXCLUDE_ALIAS_LIST).orEmpty().toSet()
        stateView?.state(ListLoadState.LOADING)
        // Launched in the view lifecycle's scope, so destroying the view cancels the load. The
        // handler logs any failure and maps the two module exceptions to the UNINITIALIZED and
        // RESTRICTED states; anything else becomes ERROR.
        viewLifecycleOwner.lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            stateView?.state(
                when (e) {
                    is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                    is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                    else -> ListLoadState.ERROR
                }
            )
        }) {
            // A null id asks for every lottery, and true leaves missed ones out. Lotteries with no
            // alias are always kept, because only a non-null alias can match the exclusion set.
            val lotteries = NautilusLottery.getLotteryList(null, true)
                .filter { it.alias == null || it.alias !in excluded }
                .map { it.toLotteryForView() }
            // A fresh adapter is built on every load, which replaces the previous list wholesale.
            recycler?.adapter = LotteryListItemRecyclerViewAdapter(config, ImagingUtil.getImageLoader(requireContext()), lotteries).apply {
                setItemClickListener(object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<LotteryForView> {
                    override fun onItemClick(v: View, item: LotteryForView) = openDetail(item.lotteryId)
                })
            }
            // The state switches to EMPTY when the filters leave nothing, even if the server
            // returned lotteries.
            stateView?.state(if (lotteries.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED)
        }
    }

    /**
     * A host activity that implements NautilusLotteryDetailActivityIntentCreator supplies the
     * intent; otherwise the default detail activity's intent is used.
     */
    private fun openDetail(lotteryId: Int) {
        val context = requireContext()
        detailLauncher.launch(
            (activity as? NautilusLotteryDetailActivityIntentCreator)?.createLotteryDetailActivityIntent(context, lotteryId)
                ?: NautilusLotteryDetailViewActivity.createIntent(context, lotteryId)
        )
    }
}

/**
 * An activity showing the lottery list.
 */
interface NautilusLotteryListViewActivityInterface {
    interface Builder {
        fun createIntent(context: Context): Intent
    }

    /**
     * Does nothing unless the implementing class is an AppCompatActivity. replace removes any
     * fragment already in the container.
     */
    fun transactNautilusLotteryListViewFragment(containerViewId: Int) {
        (this as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()
            ?.replace(containerViewId, NautilusLotteryListViewFragment.newInstance())?.commit()
    }
}

/** Loads a list cell's lottery image. */
internal suspend fun loadImage(adapter: LotteryListItemRecyclerViewAdapter, request: ImageRequest, imageView: ImageView) {
    // The drawable is set only when the request produced one, so a failed load leaves the image
    // view unchanged.
    adapter.imageLoader.execute(request).drawable?.let { imageView.setImageDrawable(it) }
}
