package com.seldedex.ma2.shop.view

import androidx.recyclerview.widget.DiffUtil

/** Same shop by id; same contents by every field. */
internal object NautilusFavoriteShopComparator : DiffUtil.ItemCallback<ShopForView>() {
    override fun areItemsTheSame(oldItem: ShopForView, newItem: ShopForView) = oldItem.shopId == newItem.shopId
    override fun areContentsTheSame(oldItem: ShopForView, newItem: ShopForView) = oldItem == newItem
}

/** The wide map list's comparator: the same rules. */
internal val ShopForViewComparator: DiffUtil.ItemCallback<ShopForView> = NautilusFavoriteShopComparator
