package com.seldedex.ma2.stamp_rally_ui.view

import androidx.recyclerview.widget.DiffUtil
import com.seldedex.ma2.stamp.StampRally

/**
 * Items are the same rally when their ids match; contents compare the whole rally.
 */
internal object NautilusStampRallyComparator : DiffUtil.ItemCallback<StampRally>() {
    override fun areItemsTheSame(oldItem: StampRally, newItem: StampRally): Boolean =
        oldItem.stampRallyId == newItem.stampRallyId

    override fun areContentsTheSame(oldItem: StampRally, newItem: StampRally): Boolean = oldItem == newItem
}
