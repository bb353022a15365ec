/*
 * Binds shop items into rows of the wide-map search result list: each row shows one image plus a
 * title and two body lines whose content is picked by config element names. ListAdapter diffs
 * submitted lists with ShopForViewComparator. Each bind loads the image through the shared Coil
 * ImageLoader and hides any text line whose formatted value is null or blank. A row click hands
 * the bound item to the injected listener.
 */
package com.seldedex.ma2.shop.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.ViewShopListItemBinding
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView

internal class NautilusShopSearchWideMapResultAdapter(
    config: NautilusShopConfig,
    private val imageLoader: ImageLoader,
    private val onListItemClickListener: NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView>
) : ListAdapter<ShopForView, NautilusShopSearchWideMapResultAdapter.ViewShopListItemHolder>(
    ShopForViewComparator
) {
    /**
     * Each slot's text element is resolved once from its config name when the adapter is built,
     * not on every bind.
     */
    private val titleElement = ShopItemTextElement.fromElementName(
        config.searchWidemapListResultItemTitleElement
    )
    private val body1Element = ShopItemTextElement.fromElementName(
        config.searchWidemapListResultItemBody1Element
    )
    private val body2Element = ShopItemTextElement.fromElementName(
        config.searchWidemapListResultItemBody2Element
    )
    /**
     * Wraps the config's distance formatting and is passed into every format call, so elements
     * that show a distance share one format.
     */
    private val distanceFormatter: (Double) -> String = { distance ->
        config.formatDistance(distance)
    }

    class ViewShopListItemHolder(
        internal val binding: ViewShopListItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewShopListItemHolder {
        val binding = ViewShopListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewShopListItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewShopListItemHolder, position: Int) {
        val item = getItem(position)

        holder.binding.imageViewTitle.apply {
            strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
            // the image with the smallest sortNo is shown; images without sortNo come last
            val url = item?.shopImageList?.minByOrNull {
                it.sortNo ?: Int.MAX_VALUE
            }?.imagePath
            // With no url (no item, no images, or no imagePath), Coil shows the fallback drawable
            // instead of leaving the previous row's image in place.
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .fallback(R.drawable.ma_shop_search_widemap_list_cell_no_image)
                    .build()
            )
        }

        holder.binding.textViewTitle.apply {
            val outputText = titleElement.format(item, distanceFormatter)
            // A blank line is GONE rather than INVISIBLE, so it takes no space; for example, a
            // body2 element that formats to "" collapses that line.
            visibility = if (outputText.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = outputText
            // Colors are set on every bind from NautilusView.color instead of the layout, so
            // recycled rows always carry the current theme colors.
            setTextColor(NautilusView.color.onFoundation)
        }

        holder.binding.textViewBody1.apply {
            val outputText = body1Element.format(item, distanceFormatter)
            visibility = if (outputText.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = outputText
            setTextColor(NautilusView.color.onFoundationModestText)
        }

        holder.binding.textViewBody2.apply {
            val outputText = body2Element.format(item, distanceFormatter)
            visibility = if (outputText.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = outputText
            setTextColor(NautilusView.color.onFoundationModestText)
        }

        holder.binding.root.apply {
            setBackgroundColor(NautilusView.color.foundation)
            // The listener captures the item from this bind, so a rebind replaces it and a click
            // always reports the row's current item.
            setOnClickListener { view ->
                onListItemClickListener.onItemClick(view, item)
            }
        }
    }
}
