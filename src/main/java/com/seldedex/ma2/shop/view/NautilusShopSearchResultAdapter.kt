/*
 * Shows shop search results as rows in a RecyclerView, using one row layout for every item. The
 * base adapter gets the image loader and the item list, and calls createView with a position when
 * a row is bound. createView reads that item, applies theme colors, loads the image with Coil or
 * falls back to a no-image drawable, and fills three text views with the fields that the config
 * picks for title, body1 and body2. A row click passes the clicked view and its shop to the base
 * adapter's click listener, if one is set.
 */
package com.seldedex.ma2.shop.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import coil.ImageLoader
import coil.dispose
import coil.request.ImageRequest

import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.ViewShopListItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView

internal class NautilusShopSearchResultAdapter(private val config: NautilusShopConfig,
                                      imageLoader: ImageLoader,
                                      shopList: List<ShopForView>) :
    NautilusCommonRecyclerViewAdapter<ShopForView>(imageLoader, shopList) {
    /**
     * Every position returns 0, so all rows share a single view type and holder kind.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ) =
        // todo ShopをRecyclerViewの要素にバインドさせる動作の仕組みではなくしたら修正。
        ShopItemBindingHolder(
            ViewShopListItemBinding.inflate(layoutInflater, parent, false),
        )

    inner class ShopItemBindingHolder(binding: ViewShopListItemBinding) : ItemBindingHolder<ViewShopListItemBinding>(binding) {
        private fun getTitleElement() : ShopItemTextElement {
            // The config is read again on each call, so a changed element name takes effect on the
            // next bind.
            return ShopItemTextElement.fromElementName(config.searchListResultItemTitleElement)
        }
        private fun getBody1Element(): ShopItemTextElement {
            return ShopItemTextElement.fromElementName(config.searchListResultItemBody1Element)
        }
        private fun getBody2Element(): ShopItemTextElement{
            return ShopItemTextElement.fromElementName(config.searchListResultItemBody2Element)
        }
        override fun createView(position: Int) {
            Plank.dd("createView[$position]")
            val shop = getItemList()[position]
                getBinding().run {
                    root.setBackgroundColor(NautilusView.color.foundation)
                    imageViewTitle.strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                    textViewTitle.setTextColor(NautilusView.color.onFoundation)
                    textViewBody1.setTextColor(NautilusView.color.onFoundationModestText)
                    textViewBody2.setTextColor(NautilusView.color.onFoundationModestText)
                    // Image with the smallest sort number; missing sort numbers go last
                    shop.shopImageList?.minByOrNull { it.sortNo ?: Int.MAX_VALUE }?.imagePath?.let {
                        // With sortNo values 3, null and 1, the image sorted 1 is chosen. If every
                        // sortNo is null, the first image in the list wins, because ties keep the
                        // earliest element. On a load error the listener swaps in the no-image
                        // drawable.
                        val result = imageLoader.enqueue(
                            ImageRequest.Builder(imageViewTitle.context)
                                .data(it)
                                .target(imageViewTitle)
                                .listener(
                                    onCancel = {},
                                    onStart = {},
                                    onError = { _, _ ->
                                        imageViewTitle.setImageResource(R.drawable.ma_shop_search_list_cell_no_image)
                                    },
                                    onSuccess = { _, _ ->
                                    }).build()
                        )
                        // 画像の指定なし/URLの指定が無効な場合のImageViewのバインディング。
                        if (result == null){
                            imageViewTitle.setImageResource(R.drawable.ma_shop_search_list_cell_no_image)
                        }
                    } ?: kotlin.run {
                        // No usable path: cancel any request still pending on this recycled view,
                        // so an earlier row's image cannot arrive late and replace the
                        // placeholder.
                        imageViewTitle.dispose()
                        imageViewTitle.setImageResource(R.drawable.ma_shop_search_list_cell_no_image)
                    }
                    textViewTitle.modifyTextView(getTitleElement(), shop)
                    textViewBody1.modifyTextView(getBody1Element(),shop)
                    textViewBody2.modifyTextView(getBody2Element(),shop)

                    // The listener captures the position and shop from this bind and is replaced
                    // when the holder is bound again.
                    root.setOnClickListener{
                        Plank.dd("onItemClick:${position}")
                        getItemClickListener()?.onItemClick(it,shop)
                    }
            }
        }
        // Every element except NONE makes the view visible and sets one shop field. A null
        // distance leaves a visible view with empty text. NONE uses GONE so the view takes no
        // space, and it clears old text from a recycled row.
        private fun TextView.modifyTextView(textElement: ShopItemTextElement, shopForView : ShopForView){
            when(textElement){
                ShopItemTextElement.SHOP_NAME -> {
                    visibility = View.VISIBLE
                    text = shopForView.shopName
                }

                ShopItemTextElement.DISTANCE -> {
                    visibility = View.VISIBLE
                    text = shopForView.distance?.let { NautilusShopTextUtil.formatDistance(it) }
                }
                ShopItemTextElement.OPEN_TIME -> {
                    visibility = View.VISIBLE
                    text = shopForView.openTime
                }
                ShopItemTextElement.ADDRESS -> {
                    visibility = View.VISIBLE
                    text = shopForView.address
                }
                ShopItemTextElement.NONE -> {
                    visibility = View.GONE
                    text = null
                }
            }
        }
    }
}
