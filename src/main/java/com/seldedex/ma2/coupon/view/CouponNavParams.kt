/*
 * Builds and reads the argument bundles of the coupon list screens, and supplies the pager's page
 * per category. A category is passed either by id or by alias, one key per bundle.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seldedex.ma2.coupon.config.NautilusCouponConfig

/**
 * Arguments of the coupon list pager: the category to open first.
 */
object CommonCouponPagerNavParams {
    /**
     * The single-screen bundles use these same key strings.
     */
    internal const val ARG_CATEGORY_ID = "categoryId"
    internal const val ARG_CATEGORY_ALIAS = "categoryAlias"

    @JvmStatic
    fun createBundle(categoryId: Int): Bundle = bundleOf(ARG_CATEGORY_ID to categoryId)

    @JvmStatic
    fun createBundle(categoryAlias: String): Bundle = bundleOf(ARG_CATEGORY_ALIAS to categoryAlias)
}

/**
 * Arguments of the single-category coupon screen.
 */
abstract class CommonCouponSingleNavParams {
    abstract val categoryId: Int?
    abstract val categoryAlias: String?

    companion object {
        @JvmStatic
        fun createBundle(categoryId: Int): Bundle = bundleOf("categoryId" to categoryId)

        @JvmStatic
        fun createBundle(categoryAlias: String): Bundle = bundleOf("categoryAlias" to categoryAlias)

        @JvmStatic
        fun parse(bundle: Bundle?): CommonCouponSingleNavParams = ParsedCommonCouponSingleNavParams(bundle)
    }
}

class CommonCouponSingleViewModelFactory(
    private val categoryAlias: String?,
    private val categoryId: Int?,
    private val couponConfig: NautilusCouponConfig
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds CommonCouponSingleViewModel, so it must only be used to
     * request that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CommonCouponSingleViewModel(categoryAlias, categoryId, couponConfig) as T
}

/**
 * One coupon list page per category tab. [categoryList] is changed in place by the pager.
 */
class CommonCouponListFragmentStateAdapter(
    private val categoryList: List<CategoryForView>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = categoryList.size

    override fun createFragment(position: Int): Fragment =
        CommonCouponListFragment.newInstance(targetCategory = categoryList[position])

    /**
     * Stable ids from category ids, with the all tab as -1, so pages follow their category when
     * the list changes in place.
     */
    override fun getItemId(position: Int): Long = (categoryList[position].categoryId ?: -1).toLong()

    /**
     * Must agree with getItemId so FragmentStateAdapter can tell which kept pages still exist
     * after the list changes.
     */
    override fun containsItem(itemId: Long) = categoryList.any { (it.categoryId ?: -1).toLong() == itemId }
}
