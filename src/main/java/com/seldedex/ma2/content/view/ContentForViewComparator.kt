/*
 * Tells DiffUtil when two ContentForView rows are the same item and when their contents are equal.
 */
package com.seldedex.ma2.content.view

import androidx.recyclerview.widget.DiffUtil

object ContentForViewComparator : DiffUtil.ItemCallback<ContentForView>() {
    override fun areItemsTheSame(oldItem: ContentForView, newItem: ContentForView): Boolean {
        val areBothNullOrEmpty = (oldItem.categoryIds.isNullOrEmpty() && newItem.categoryIds.isNullOrEmpty())
        val areCountsTheSame = !oldItem.categoryIds.isNullOrEmpty()
                && !newItem.categoryIds.isNullOrEmpty()
                && oldItem.categoryIds!!.size == newItem.categoryIds!!.size
        // Same item means an equal contentId plus category IDs that are either both null or empty,
        // or the same size with every new ID found in the old list. For example, [1,2] and [2,1]
        // match, but [1] and [1,2] do not.
        return (oldItem.contentId == newItem.contentId)
                && (areBothNullOrEmpty || areCountsTheSame && oldItem.categoryIds!!.containsAll(newItem.categoryIds!!))
    }

    override fun areContentsTheSame(oldItem: ContentForView, newItem: ContentForView): Boolean = (oldItem == newItem)
}
