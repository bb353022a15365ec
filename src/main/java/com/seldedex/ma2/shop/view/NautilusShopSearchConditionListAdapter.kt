/*
 * Shows a list of search-condition tag strings in a RecyclerView, one inflated row per string.
 * Each row gets its text and the foundation text color whenever it is bound.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.databinding.ViewShopSearchConditionBinding
import com.seldedex.ma2.view.NautilusView

/**
 * The item count and the positions come straight from this list, which is fixed at construction.
 */
internal class NautilusShopSearchConditionListAdapter(private val tagList: List<String>) :
    RecyclerView.Adapter<NautilusShopSearchConditionListAdapter.TagViewHolder>() {

    inner class TagViewHolder(private val binding: ViewShopSearchConditionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tag: String) {
            with(binding.textViewTag) {
                // The color is set on every bind, so a recycled row always shows the current value
                // of NautilusView.color.onFoundation.
                setTextColor(NautilusView.color.onFoundation)
                text = tag
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(
            ViewShopSearchConditionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount() = tagList.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // The position indexes tagList directly, so it must stay below getItemCount.
        holder.bind(tagList[position])
    }
}
