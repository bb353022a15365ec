/*
 * Adapter that shows a list of tag names, one holder per string, for the map info window's
 * horizontal tag list. onCreateViewHolder inflates the tag layout, and each name is translated
 * through wovn only when its holder is bound.
 */
package com.seldedex.ma2.shop.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.databinding.ViewShopTagBinding
import com.seldedex.ma2.util.wovn.WovnPluginWrapper

class NautilusShopInfoWindowTagListAdapter(
    private val tagList: List<String>,
    private val wovn: WovnPluginWrapper
) : RecyclerView.Adapter<NautilusShopInfoWindowTagListAdapter.TagViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewShopTagBinding.inflate(inflater, parent, false)
        return TagViewHolder(binding)
    }

    override fun getItemCount(): Int = tagList.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(tagList[position])
    }

    inner class TagViewHolder(private val binding: ViewShopTagBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(tag: String) {
            // Translation runs on every bind, so tagList keeps the untranslated names and a
            // recycled holder gets a fresh translation.
            binding.textViewTag.text = wovn.translate(tag)
        }
    }
}
