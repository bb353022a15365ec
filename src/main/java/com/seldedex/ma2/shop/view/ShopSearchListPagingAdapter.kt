/*
 * A paging adapter that draws each loaded shop as a NautilusShopCell. It picks the title and two
 * body texts from the configured element names and uses the lowest-sorted image. Items are diffed
 * by shop id and by full equality through the shared comparator. A tap sends the cell and its shop
 * to the listener.
 */
package com.seldedex.ma2.shop.view

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.view.shop_cell.NautilusShopCell
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter

/**
 * 店舗検索(リスト)の行: a [NautilusShopCell] with the configured text elements and the first image.
 */
internal class ShopSearchListPagingAdapter(
    config: NautilusShopConfig,
    @DrawableRes private val noImage: Int,
    private val listener: NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView>
) : PagingDataAdapter<ShopForView, ShopSearchListPagingAdapter.CellHolder>(NautilusFavoriteShopComparator) {

    /**
     * Resolved once when the adapter is built; an unknown or null name becomes NONE, which yields
     * null text.
     */
    private val titleElement = ShopItemTextElement.fromElementName(config.searchListResultItemTitleElement)
    private val body1Element = ShopItemTextElement.fromElementName(config.searchListResultItemBody1Element)
    private val body2Element = ShopItemTextElement.fromElementName(config.searchListResultItemBody2Element)
    /**
     * Captures the config passed in, so distance text follows this adapter's config.
     */
    private val distanceFormatter: (Double) -> String = { config.formatDistance(it) }

    class CellHolder(val cell: NautilusShopCell) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CellHolder(
        NautilusShopCell(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        // getItem is null for a placeholder not yet loaded; the holder then keeps what it showed
        // before.
        val shop = getItem(position) ?: return
        holder.cell.apply {
            setTitle(titleElement.format(shop, distanceFormatter))
            setBody1(body1Element.format(shop, distanceFormatter))
            setBody2(body2Element.format(shop, distanceFormatter))
            // Images without sortNo sort last. For example, sortNo 2, null and 1 pick the image
            // with 1. A null or empty list passes a null path, and the cell receives noImage as
            // the fallback.
            setImage(shop.shopImageList?.minByOrNull { it.sortNo ?: Int.MAX_VALUE }?.imagePath, noImage)
            setOnClickListener { listener.onItemClick(it, shop) }
        }
    }
}
