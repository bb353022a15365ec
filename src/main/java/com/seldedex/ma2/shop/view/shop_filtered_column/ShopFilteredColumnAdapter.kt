/*
 * Shows a list of strings as plain text rows. Each holder wraps an AppCompatTextView built in
 * code, and StringComparator decides which rows changed when a new list is submitted.
 */
package com.seldedex.ma2.shop.view.shop_filtered_column

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter

import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.toPx

internal class ShopFilteredColumnAdapter :
    ListAdapter<String, TextViewHolder>(StringComparator) {

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // Rebinding only replaces the text, because styling is applied once when the view is
        // created.
        holder.root.text = getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder =
        parent.context.let {
            // Both paddings are converted through toPx once for each created holder.
            val padding4px: Int = 4.toPx(it).toInt()
            val padding8px: Int = 8.toPx(it).toInt()
            AppCompatTextView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The start side gets 4 and the other three sides get 8, which tightens the gap at
                // the start edge of each label.
                setPadding(padding4px, padding8px, padding8px, padding8px)
                // The plain setter interprets 14 as scaled pixels, so the text follows the user's
                // font-size setting.
                textSize = 14f
                setTextColor(NautilusView.color.onFoundation)
            }.let(::TextViewHolder)
        }
}
