package com.seldedex.ma2.coupon.view

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.coupon.databinding.ViewCouponListItemBinding

fun interface OnListItemClickListener<T> {
    fun onItemClick(position: Int, item: T)
}

fun interface OnFavoriteButtonClickListener<T> {
    fun onClick(position: Int, item: T, isChecked: Boolean)
}

/**
 * Art and texts of one kind of coupon list cell.
 */
data class CouponItemViewConfig(
    @DrawableRes val noImageDrawableRes: Int,
    @DrawableRes val prizeOverlayDrawableRes: Int,
    @DrawableRes val addFavoriteDrawableRes: Int,
    @DrawableRes val removeFavoriteDrawableRes: Int,
    @DrawableRes val expireOverlayDrawableRes: Int,
    @DrawableRes val beforePublishOverlayDrawableRes: Int,
    @DrawableRes val usedOverlayDrawableRes: Int,
    @DrawableRes val limitedOverlayDrawableRes: Int,
    val availablePeriodTextFormat: String,
    val useFavorite: Boolean
)

/**
 * List of coupon cells. The favorite button shows only when favorites are in use and a listener
 * is given.
 */
abstract class AbstractCouponListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    protected val imageLoader: ImageLoader,
    protected val itemViewConfig: CouponItemViewConfig,
    protected val onListItemClickListener: OnListItemClickListener<CouponForView>,
    protected val onFavoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?
) : ListAdapter<CouponForView, CouponListViewHolder>(diffCallback) {

    protected fun isEnabledFavorite() = itemViewConfig.useFavorite && onFavoriteButtonClickListener != null
}

/**
 * A coupon cell.
 */
abstract class CouponListViewHolder(private val itemBinding: ViewCouponListItemBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    abstract fun bind(coupon: CouponForView?)

    /** Shows the loaded coupon image; nothing loaded leaves the cell as it is. */
    open fun onCouponImageLoaded(drawable: Drawable?) {
        drawable?.let { itemBinding.imageViewCoupon.setImageDrawable(it) }
    }
}

/**
 * Loads a list cell's coupon image and hands it to the cell.
 */
internal suspend fun loadCouponImage(request: ImageRequest, listener: CouponListViewHolder) {
    listener.onCouponImageLoaded(coil.Coil.imageLoader(request.context).execute(request).drawable)
}
