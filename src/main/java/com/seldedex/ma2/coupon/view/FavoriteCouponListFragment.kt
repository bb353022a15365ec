/*
 * Favorite coupon list screen, plus the activity that hosts the common coupon pager. The fragment
 * reuses bindList with a source that reads the current favorite ids for each page. On each
 * accepted favorite change it collects the coupon's categories and stores them as the activity
 * result, which FavoriteCouponListResultContract turns back into a list. Both activities ask the
 * app to restart when the module is uninitialized, and add their fragment only on a first
 * creation.
 */
package com.seldedex.ma2.coupon.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.viewmodel.CouponListViewModel
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils

/**
 * お気に入りクーポン一覧. Gives back the categories of the coupons whose favorite changed here.
 */
class FavoriteCouponListFragment : Fragment(R.layout.fragment_nautilus_paged_list) {
    companion object {
        private const val RESULT_CATEGORY_ID_LIST = "categoryIdList"

        @JvmStatic
        fun newInstance() = FavoriteCouponListFragment()
    }

    /** The changed categories, or null when nothing changed or the screen was left otherwise. */
    class FavoriteCouponListResultContract : ActivityResultContract<Intent, List<Int>?>() {
        /**
         * Launches the given intent as is.
         */
        override fun createIntent(context: Context, input: Intent) = input
        /**
         * Only RESULT_OK with the extra gives a list; any other code, a missing intent or a
         * missing extra gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Int>? =
            if (resultCode != Activity.RESULT_OK) null else intent?.getIntArrayExtra(RESULT_CATEGORY_ID_LIST)?.toList()
    }

    internal val viewModel: CouponListViewModel by viewModels()
    /**
     * A set, so categories repeated across changes are kept once, in insertion order; e.g. changes
     * in [1,2] then [2,3] give [1,2,3].
     */
    private val changedCategoryIds = mutableSetOf<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusCoupon.config
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            visibility = View.VISIBLE
            title = config.favoriteListScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            val activity = requireActivity() as? AppCompatActivity
            // Back arrow only when ActivityUtils allows going back; its tap calls
            // onSupportNavigateUp, which in FavoriteCouponListActivity finishes the screen.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        viewModel.pageSize = config.favoriteListNumberOfCouponsPerLoad
        // Favorite ids are read again for every page, and an empty favorite list returns no
        // coupons without a server request.
        viewModel.source = { offset, limit ->
            val ids = NautilusCoupon.getFavoriteCouponIdList().map { it.couponId }
            if (ids.isEmpty()) emptyList()
            else NautilusCoupon.commonCoupons(null, limit, false, ids, null, null, null, offset)
        }
        // bindList always passes a favorite callback, so here the favorite button shows whenever
        // useFavorite is true.
        bindList(
            view, viewModel, config.favoriteListNumberOfColumns,
            CouponItemViewConfig(
                noImageDrawableRes = R.drawable.ma_coupon_list_cell_no_image,
                prizeOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_prize,
                addFavoriteDrawableRes = R.drawable.ma_coupon_list_cell_add_favorite_button,
                removeFavoriteDrawableRes = R.drawable.ma_coupon_list_cell_remove_favorite_button,
                expireOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_expire,
                beforePublishOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_before_publish,
                usedOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_used,
                limitedOverlayDrawableRes = R.drawable.ma_coupon_list_cell_overlay_limited,
                availablePeriodTextFormat = config.favoriteListCellAvailablePeriodTextFormat,
                useFavorite = config.useFavorite
            ),
            config.favoriteListLoadingText, config.favoriteListEmptyStateTitle, config.favoriteListEmptyStateMessage,
            config.favoriteListLoadErrorTitle, config.favoriteListLoadErrorMessage, config.favoriteListReloadButtonText
        ) { coupon ->
            changedCategoryIds.addAll(coupon.categoryIds.orEmpty())
            // The whole set is written on every change, so the last call holds all categories
            // changed while the screen was open.
            requireActivity().setResult(
                Activity.RESULT_OK, Intent().putExtra(RESULT_CATEGORY_ID_LIST, changedCategoryIds.toIntArray())
            )
        }
        // Skips the load when the ViewModel still holds coupons from before the view was rebuilt.
        if (viewModel.coupons.value.isNullOrEmpty()) viewModel.reload()
    }
}

/**
 * お気に入りクーポン一覧画面
 */
class FavoriteCouponListActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, FavoriteCouponListActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before the module is set up, the app is asked to restart and no layout is set.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_coupon_detail)
        // On recreation the fragment manager restores the fragment, so adding one again would
        // duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, FavoriteCouponListFragment.newInstance()).commit()
        }
    }

    /**
     * finish is called first, so up navigation always leaves this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}

/**
 * クーポン一覧画面: the coupon pager, opened at a category when one is given.
 */
class CommonCouponListActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_CATEGORY_ID = "categoryId"

        @JvmStatic
        fun createIntent(context: Context, categoryId: Int?) = Intent(context, CommonCouponListActivity::class.java).apply {
            // The extra is left out for null, which onCreate reads as no category.
            categoryId?.let { putExtra(EXTRA_CATEGORY_ID, it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_coupon_detail)
        if (savedInstanceState == null) {
            // hasExtra decides, not the 0 default, so a real category id of 0 is still passed on.
            val fragment = if (intent.hasExtra(EXTRA_CATEGORY_ID)) {
                CommonCouponPagerFragment.newInstance(intent.getIntExtra(EXTRA_CATEGORY_ID, 0))
            } else {
                CommonCouponPagerFragment.newInstance()
            }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
