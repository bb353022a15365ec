/*
 * Binds coupons into a vertical RecyclerView list of card rows. onCreateViewHolder inflates one
 * card layout per row, and onBindViewHolder hands getItem(position) to the holder's bind. bind
 * restyles the card, sets first- and last-row margins, and loads the lowest-sortNo image. It also
 * sets the prize and state overlays, the favorite checkbox, the formatted end date and the title.
 * Listeners, config and loadCouponImage come from AbstractCouponListAdapter. Each holder keeps its
 * own main-thread coroutine scope, and bind cancels that scope's running loads before it starts a
 * new one.
 */
package com.seldedex.ma2.coupon.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.databinding.ViewCouponListItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.applyVerticalBaseDimensionRatio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class CouponLinearListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    imageLoader: ImageLoader,
    itemViewConfig: CouponItemViewConfig,
    itemClickListener: OnListItemClickListener<CouponForView>,
    favoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?
) : AbstractCouponListAdapter(
    diffCallback,
    imageLoader,
    itemViewConfig,
    itemClickListener,
    favoriteButtonClickListener
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponListViewHolder {
        val binding = ViewCouponListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CouponListItemBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: CouponListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CouponListItemBindingHolder(private val binding: ViewCouponListItemBinding) :
        CouponListViewHolder(binding) {

        /**
         * A fresh Job per holder means cancelChildren below stops only this row's image loads and
         * leaves other rows' loads running.
         */
        private val loadImageScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

        override fun bind(coupon: CouponForView?) {
            // A null item returns before anything is bound, so the row keeps whatever the recycled
            // view last showed.
            coupon ?: return
            // Alpha is stripped from the theme shadow colour before it is applied to both the
            // ambient and spot outline shadows.
            binding.root.setOutlineAmbientShadowColor(NautilusColor.deleteAlphaChannel(NautilusView.color.shadow))
            binding.root.setOutlineSpotShadowColor(NautilusColor.deleteAlphaChannel(NautilusView.color.shadow))
            binding.root.setCardBackgroundColor(NautilusView.color.foundation)

            // apply dimension settings to ConstraintLayout
            binding.constraint.applyVerticalBaseDimensionRatio(
                binding.imageViewCoupon,
                0.75f
            )
            // apply background color
            binding.constraint.setBackgroundColor(NautilusView.color.foundation)
            // apply margin settings
            (itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
                // The first row gets a 16dp top margin converted to pixels (density 2.0 gives
                // 32px), and every other row uses the coupon_vertical_margin dimension.
                topMargin = if (this@CouponListItemBindingHolder.absoluteAdapterPosition == 0) {
                    (itemView.resources.displayMetrics.density * 16).toInt()
                } else {
                    itemView.resources.getDimensionPixelSize(R.dimen.coupon_vertical_margin)
                }
                // Only the last row gets a 16dp bottom margin, and every other row is reset to 0
                // so a recycled former last row loses its extra space.
                bottomMargin =
                    if (layoutPosition == itemCount - 1) {
                        (itemView.resources.displayMetrics.density * 16).toInt()
                    } else {
                        0
                    }
                // The mutated params are assigned back to itemView so the new margins take effect
                // in layout.
                itemView.layoutParams = this
            }

            // display image
            // A load still running for the coupon this recycled row showed before would overwrite
            // this row's image.
            loadImageScope.coroutineContext.cancelChildren()
            // The image with the smallest sortNo is shown, and a null or empty list falls through
            // to the no-image drawable.
            val couponImage = coupon.couponImageList?.minByOrNull { it.sortNo }
            if (couponImage != null) {
                val request = ImageRequest.Builder(binding.root.context)
                    .data(couponImage.imagePath)
                    .build()
                loadImageScope.launch {
                    loadCouponImage(
                        request = request,
                        listener = this@CouponListItemBindingHolder
                    )
                } ?: run {
                    binding.imageViewCoupon.setImageResource(itemViewConfig.noImageDrawableRes)
                }
            } else {
                // The no-image drawable replaces any image a recycled row still holds.
                binding.imageViewCoupon.setImageResource(itemViewConfig.noImageDrawableRes)
            }

            // Special coupon overlay
            if (coupon.couponType == CouponType.PRIZE) {
                binding.imageViewCouponOverlayPrize.setImageResource(itemViewConfig.prizeOverlayDrawableRes)
            } else {
                // The overlay is cleared for non-prize coupons so a recycled prize row does not
                // keep its badge.
                binding.imageViewCouponOverlayPrize.setImageDrawable(null)
            }

            // apply favorite button settings
            binding.checkboxFavorite.apply {
                visibility = if (isEnabledFavorite()) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    // With the checkbox visible, its button drawable is built as a state list from
                    // the add-favorite and remove-favorite drawables.
                    buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                        binding.root.context,
                        itemViewConfig.removeFavoriteDrawableRes,
                        itemViewConfig.addFavoriteDrawableRes
                    )
                    // Clearing the listener first stops the programmatic isChecked below from
                    // firing the previous coupon's callback on a recycled row.
                    setOnCheckedChangeListener(null)
                    isChecked = coupon.flagFavorite ?: false
                    // A user toggle writes flagFavorite back onto the coupon object, so rebinding
                    // the same item shows the new state.
                    setOnCheckedChangeListener { _, isChecked ->
                        coupon.flagFavorite = isChecked
                        this.isChecked = isChecked
                        // The listener is required to be non-null whenever isEnabledFavorite()
                        // makes the checkbox visible, and a null listener here throws.
                        onFavoriteButtonClickListener!!.onClick(
                            absoluteAdapterPosition,
                            coupon,
                            isChecked
                        )
                    }
                }
            }

            /** apply overlay settings */
            binding.imageViewOverlay.setBackgroundColor(NautilusView.color.overlayDeep)

            // Every listed state sets the overlay's visibility, so a recycled row never keeps a
            // previous coupon's overlay; LIMITED, BEFORE, USED_LIMITED and SOLD_OUT each pick a
            // different config drawable.
            when (coupon.couponState) {
                CouponStateForView.LIMITED -> {
                    binding.imageViewOverlay.visibility = View.VISIBLE
                    binding.imageViewOverlay.setImageResource(itemViewConfig.expireOverlayDrawableRes)
                }

                CouponStateForView.BEFORE -> {
                    binding.imageViewOverlay.visibility = View.VISIBLE
                    binding.imageViewOverlay.setImageResource(itemViewConfig.beforePublishOverlayDrawableRes)
                }

                CouponStateForView.USED_LIMITED -> {
                    binding.imageViewOverlay.visibility = View.VISIBLE
                    binding.imageViewOverlay.setImageResource(itemViewConfig.usedOverlayDrawableRes)
                }

                CouponStateForView.SOLD_OUT ->  {
                    binding.imageViewOverlay.visibility = View.VISIBLE
                    binding.imageViewOverlay.setImageResource(itemViewConfig.limitedOverlayDrawableRes)
                }

                CouponStateForView.AVAILABLE,
                CouponStateForView.USED,
                CouponStateForView.HEADER -> {
                    binding.imageViewOverlay.visibility = View.GONE
                }
            }

            // set useEndDatetimeText
            binding.textViewEndDatetime.apply {
                // A null end datetime sets the text to null, and otherwise the string is
                // reformatted with the configured period format.
                text = coupon.useEndDatetimeText?.let {
                    DatetimeUtil.changeFormat(
                        str = it,
                        format = itemViewConfig.availablePeriodTextFormat
                    )
                }
                setTextColor(NautilusView.color.onFoundation)
            }

            // set coupon image text
            if (coupon.couponImageText.isNullOrBlank()) {
                binding.textViewTitle.apply {
                    text = null
                    isVisible = false
                }
            } else {
                binding.textViewTitle.apply {
                    text = coupon.couponImageText
                    setTextColor(NautilusView.color.onFoundation)
                    isVisible = true
                }
            }

            // set coupon data listener
            binding.root.setOnClickListener {
                // The position is read when the click happens rather than at bind time, so it
                // reflects any moves made since binding.
                Plank.dd("onItemClick:${absoluteAdapterPosition}")
                onListItemClickListener.onItemClick(absoluteAdapterPosition, coupon)
            }
        }
    }


}
