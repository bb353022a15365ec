/*
 * DiffUtil treats two coupons as the same row only when their ID, state, favorite flag and
 * category IDs all agree; contents are compared by equality.
 */
package com.seldedex.ma2.coupon.view

import androidx.recyclerview.widget.DiffUtil

object CouponForViewComparator : DiffUtil.ItemCallback<CouponForView>() {
    override fun areItemsTheSame(oldItem: CouponForView, newItem: CouponForView) =
        oldItem.couponId == newItem.couponId &&
        (oldItem.categoryIds?.takeIf { it.isNotEmpty() }?.let { oldCategoryList ->
            newItem.categoryIds?.takeIf { it.isNotEmpty() }?.let { newCategoryList ->
             oldCategoryList.size == newCategoryList.size &&
             oldCategoryList.containsAll(newCategoryList)
            } ?: false
        } ?: (newItem.categoryIds == null || newItem.categoryIds.isEmpty())) &&
        oldItem.couponState == newItem.couponState &&
        oldItem.flagFavorite == newItem.flagFavorite

    override fun areContentsTheSame(oldItem: CouponForView, newItem: CouponForView) = oldItem == newItem
}
