/*
 * Shows one category's coupons as a paged grid inside a tab page, and keeps sibling pages in step
 * when a favorite changes. onViewCreated gives the fragment's CouponListViewModel a page size and
 * a source lambda, then bindList wires the grid, the state view, scrolling and the cell callbacks
 * to that ViewModel. A favorite change the server accepted is sent through a
 * CouponEventBusViewModel held by the parent fragment. Every other page whose category is touched
 * reloads, and the all-coupons page reloads on any change.
 */
package com.seldedex.ma2.coupon.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.viewmodel.CouponEventBusViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponListViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView

/**
 * Coupons of one category (all coupons for the "all" tab), paged as the list scrolls, with a
 * favorite button on each cell. A tap opens the coupon detail.
 */
class CommonCouponListFragment : Fragment(R.layout.fragment_nautilus_paged_list) {
    companion object {
        /**
         * Argument key; for the all-coupons tab the key is still stored, with a null value,
         * because the category id is null.
         */
        private const val ARG_CATEGORY_ID = "categoryId"

        @JvmStatic
        fun newInstance(targetCategory: CategoryForView) = CommonCouponListFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to targetCategory.categoryId)
        }
    }

    /**
     * Scoped to this fragment, so loaded pages outlive a rebuilt view; see the reload check at the
     * end of onViewCreated.
     */
    internal val viewModel: CouponListViewModel by viewModels()
    /**
     * Owned by the parent fragment when there is one, so all pages under one parent share a single
     * bus and hear each other's events.
     */
    private val eventBusViewModel: CouponEventBusViewModel by viewModels(ownerProducer = { parentFragment ?: this })
    private lateinit var config: NautilusCouponConfig
    /**
     * Null both when no argument was given and for the all tab; either way the source asks for
     * every category and every foreign event triggers a reload.
     */
    private val categoryId: Int? get() = arguments?.takeIf { it.containsKey(ARG_CATEGORY_ID) }?.get(ARG_CATEGORY_ID) as? Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        config = NautilusCoupon.config
        // Sort key from the configured name; an unknown name gives no sort key at all, while an
        // unknown order falls back to DESCENDING.
        val sortKey = CouponSortKey.KeyName.values().firstOrNull { it.typeValue == config.listCouponSortKeyName }?.let { key ->
            CouponSortKey(key, CouponSortKey.Order.values().firstOrNull { it.typeValue == config.listCouponSortKeyOrder } ?: CouponSortKey.Order.DESCENDING)
        }
        viewModel.pageSize = config.listNumberOfCouponsPerLoad
        // Called by the ViewModel per page with offset and limit; the category filter is a
        // one-element list, or null for all coupons.
        viewModel.source = { offset, limit ->
            NautilusCoupon.commonCoupons(null, limit, false, null, categoryId?.let { listOf(it) }, null, sortKey?.let { listOf(it) }, offset)
        }
        // The trailing callback runs only after the server accepted a favorite change; the sender
        // hash lets this page ignore its own event.
        bindList(
            view, viewModel, config.listNumberOfColumns, itemViewConfig(config.listCellAvailablePeriodTextFormat),
            config.listLoadingText, config.listEmptyStateTitle, config.listEmptyStateMessage,
            config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText
        ) { coupon ->
            eventBusViewModel.sendCategoryIdList(hashCode(), coupon.categoryIds.orEmpty())
        }
        // Reloads when another page changed a coupon in this category; a page with no category
        // reloads on every such event.
        eventBusViewModel.categoryIdListEvent.observe(viewLifecycleOwner) { event ->
            if (event.senderHash != hashCode() && (categoryId == null || categoryId in event.categoryIdList)) {
                viewModel.reload()
            }
        }
        // Loads only when nothing is held yet, so a page whose view was rebuilt keeps its list
        // instead of fetching again.
        if (viewModel.coupons.value.isNullOrEmpty()) viewModel.reload()
    }

    /**
     * Reads config.useFavorite, so it may only run after config was assigned in onViewCreated.
     */
    private fun itemViewConfig(periodFormat: String) = CouponItemViewConfig(
        noImageDrawableRes = R.drawable.ma_coupon_list_cell_no_image,
        prizeOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_prize,
        addFavoriteDrawableRes = R.drawable.ma_coupon_list_cell_add_favorite_button,
        removeFavoriteDrawableRes = R.drawable.ma_coupon_list_cell_remove_favorite_button,
        expireOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_expire,
        beforePublishOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_before_publish,
        usedOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_used,
        limitedOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_limited,
        availablePeriodTextFormat = periodFormat,
        useFavorite = config.useFavorite
    )
}

/**
 * Shared by the coupon list and the favorite list: binds the cells, the load states, paging and
 * the favorite button. [onFavoriteChanged] hears of each favorite change that the server took.
 */
internal fun Fragment.bindList(
    view: View, viewModel: CouponListViewModel, columns: Int, itemViewConfig: CouponItemViewConfig,
    loadingText: String, emptyTitle: String, emptyMessage: String,
    errorTitle: String, errorMessage: String, reloadText: String,
    onFavoriteChanged: (CouponForView) -> Unit
) {
    // The layout must hold a NautilusListStateView with id list_state_view and a RecyclerView with
    // id list.
    val stateView = view.findViewById<NautilusListStateView>(R.id.list_state_view)
    val recycler = view.findViewById<RecyclerView>(R.id.list)
    view.setBackgroundColor(NautilusView.color.foundationLow)
    // Declared before it is assigned so the favorite callback below can reach the adapter; that
    // callback only runs on a click, after the assignment.
    lateinit var adapter: CouponLinearListAdapter
    // A tap on a coupon without a type is dropped. On a favorite failure, the favorite callback
    // redraws that position rather than calling onFavoriteChanged.
    adapter = CouponLinearListAdapter(
        CouponForViewComparator,
        ImagingUtil.getImageLoader(requireContext()),
        itemViewConfig,
        { _, coupon ->
            val type = coupon.couponType ?: return@CouponLinearListAdapter
            // When the parent implements CouponListFragmentLifecycle, the detail is launched
            // through its observer so the parent receives the result; otherwise a plain
            // startActivity is used and no result comes back.
            val intent = NautilusCoupon.router.routeCouponDetail(
                requireContext(), CouponDetailNavParams.createBundle(coupon.couponId, coupon.original.exchangeId, type)
            )
            (parentFragment as? CouponListFragmentLifecycle)?.couponListFragmentLifecycleObserver
                ?.startCouponDetailActivity(intent) ?: startActivity(intent)
        },
        { position, coupon, isChecked ->
            viewModel.setFavorite(coupon, isChecked) { ok ->
                if (ok) onFavoriteChanged(coupon) else adapter.notifyItemChanged(position)
            }
        }
    )
    // A configured column count of 0 or less becomes 1, as GridLayoutManager rejects a span count
    // below 1.
    recycler.layoutManager = GridLayoutManager(requireContext(), columns.coerceAtLeast(1))
    recycler.adapter = adapter
    recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Fires on each scroll that ends with the list unable to move further down, so
            // loadNext can be called many times at the bottom.
            if (!recyclerView.canScrollVertically(1)) viewModel.loadNext()
        }
    })
    stateView.loading(loadingText)
    stateView.empty(emptyTitle, emptyMessage, false, null)
    // The error state's button retries through the same reload used at start.
    stateView.error(errorTitle, errorMessage, reloadText) { viewModel.reload() }
    // Each new list is diffed against the shown one with CouponForViewComparator.
    viewModel.coupons.observe(viewLifecycleOwner) { adapter.submitList(it) }
    // An ERROR is refined by the type of lastError: an uninitialized module shows UNINITIALIZED,
    // an illegal state RESTRICTED, and anything else stays ERROR.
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

