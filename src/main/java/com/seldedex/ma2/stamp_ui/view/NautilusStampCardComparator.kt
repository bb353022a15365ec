package com.seldedex.ma2.stamp_ui.view

import androidx.recyclerview.widget.DiffUtil
import com.seldedex.ma2.stamp.StampCard

/**
 * Items are the same card when their ids match; contents compare the whole card.
 */
object NautilusStampCardComparator : DiffUtil.ItemCallback<StampCard>() {
    override fun areItemsTheSame(oldItem: StampCard, newItem: StampCard): Boolean =
        oldItem.stampCardId == newItem.stampCardId

    override fun areContentsTheSame(oldItem: StampCard, newItem: StampCard): Boolean = oldItem == newItem
}
