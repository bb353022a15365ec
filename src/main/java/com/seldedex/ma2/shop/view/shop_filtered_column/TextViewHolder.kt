/*
 * Shows each label of the filtered column as a recycler row, and lets a list adapter diff plain
 * strings.
 */
package com.seldedex.ma2.shop.view.shop_filtered_column

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** One label of the filtered column. */
internal class TextViewHolder(val root: AppCompatTextView) : RecyclerView.ViewHolder(root)

internal object StringComparator : DiffUtil.ItemCallback<String>() {
    /**
     * Strings carry no id, so identity and contents are both plain equality, and two equal labels
     * count as one item.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
