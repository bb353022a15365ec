/*
 * Paging adapter that turns ShopForView items into list rows, each with one image and three text
 * lines. Each line is filled according to the ShopItemTextElement given for that slot. The
 * distance element also depends on the flag the owner sets through setLocationAvailable. Images
 * load through the shared Coil ImageLoader and fall back to a no-image drawable, and a row tap
 * reports the shop id to the registered listener.
 */
package com.seldedex.ma2.shop.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.dispose
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.ViewShopListItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusView

/**
 * diffCallback goes straight to PagingDataAdapter, which uses it to compare old and new items when
 * pages are submitted.
 */
internal class NautilusFavoriteShopAdapter(
    private val imageLoader: ImageLoader,
    private val titleElement: ShopItemTextElement,
    private val body1Element: ShopItemTextElement,
    private val body2Element: ShopItemTextElement,
    diffCallback: DiffUtil.ItemCallback<ShopForView>
) : PagingDataAdapter<ShopForView, NautilusFavoriteShopAdapter.FavoriteShopViewHolder>(diffCallback) {

    /**
     * 位置情報が使えるか
     */
    private var _locationAvailable: Boolean = false

    /**
     * タップリスナー
     */
    private var _listener: OnFavoriteShopItemClickListener? = null


    /**
     * The listener receives only the shopId of the tapped row, not the whole item.
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    fun interface OnFavoriteShopItemClickListener {
        fun onFavoriteShopItemClick(shopId: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteShopViewHolder {
        val binding = ViewShopListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return FavoriteShopViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteShopViewHolder, position: Int) {
        // getItem returns null for a paging placeholder, and bind returns early for such rows.
        return holder.bind(getItem(position))
    }


    fun setOnFavoriteShopItemClickListener(listener: OnFavoriteShopItemClickListener?) {
        this._listener = listener
    }


    /**
     * Only stores the flag and does not notify the adapter, so rows already on screen use the new
     * value the next time they are bound.
     */
    internal fun setLocationAvailable(locationAvailable: Boolean) {
        _locationAvailable = locationAvailable
    }


    inner class FavoriteShopViewHolder(
        private val binding: ViewShopListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(shop: ShopForView?) {
            if (shop == null) {
                return
            }

            // 1番目の画像を表示
            shop.shopImageList?.minByOrNull { it.sortNo ?: Int.MAX_VALUE }?.imagePath?.let {
                // The shown image is the one with the lowest sortNo, and a missing sortNo counts
                // as Int.MAX_VALUE so unnumbered images sort last. For example, sortNo values 3,
                // null and 1 pick the image with 1. If the list is null or empty, or the chosen
                // image has no path, the run block below shows the no-image drawable instead.
                imageLoader.enqueue(
                    ImageRequest.Builder(binding.imageViewTitle.context)
                        .data(it)
                        .target(binding.imageViewTitle)
                        .listener(object : ImageRequest.Listener {
                            // Only onError does anything; start, cancel and success leave the view
                            // to Coil's target handling.
                            override fun onStart(request: ImageRequest) {
                            }

                            override fun onCancel(request: ImageRequest) {
                            }

                            override fun onSuccess(
                                request: ImageRequest, result: SuccessResult
                            ) {
                            }

                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                // ロードエラー時  エラー画像を表示
                                binding.imageViewTitle.setImageResource(
                                    R.drawable.ma_shop_favorite_list_cell_no_image
                                )
                            }
                        }).build()
                ) ?: binding.imageViewTitle.setImageResource(R.drawable.ma_shop_favorite_list_cell_no_image)
            } ?: binding.imageViewTitle.run {
                // Cancels a load still pending for the shop this recycled row showed before.
                dispose()
                setImageResource(R.drawable.ma_shop_favorite_list_cell_no_image)
            }


            // 画像のスタイル
            binding.imageViewTitle.let { imageView ->
                // ストロークの色
                imageView.strokeColor =
                    ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
            }

            // テキスト色、属性設定
            //   店名
            binding.textViewTitle.let { textView ->
                textView.setTextColor(NautilusView.color.onFoundation)
                // Colors and texts are set again on every bind because a recycled row still holds
                // the values of the shop it showed before.
                modifyTextView(textView, titleElement, shop)
            }
            //   ２行目
            binding.textViewBody1.let { textView ->
                textView.setTextColor(NautilusView.color.onFoundationModestText)
                modifyTextView(textView, body1Element, shop)
            }
            //   3行目
            binding.textViewBody2.let { textView ->
                textView.setTextColor(NautilusView.color.onFoundationModestText)
                modifyTextView(textView, body2Element, shop)
            }

            // セルの背景色
            binding.root.let { constraintLayout ->
                constraintLayout.setBackgroundColor(NautilusView.color.foundation)
                // リスナ
                constraintLayout.setOnClickListener {
                    // layoutPosition is read when the tap happens, while the shop id comes from
                    // the item captured at bind time.
                    Plank.dd("onItemClick:${layoutPosition}")
                    // リスナコール
                    _listener?.onFavoriteShopItemClick(shop.shopId)
                }
            }
        }

        /**
         * Maps one slot's element to a visibility and a text. DISTANCE without location, and NONE,
         * use GONE so the line takes no space. Clearing the text keeps a recycled view from
         * showing earlier content.
         */
        private fun modifyTextView(
            textView: TextView,
            textElement: ShopItemTextElement,
            shopForView: ShopForView
        ) {
            when (textElement) {
                ShopItemTextElement.SHOP_NAME -> {
                    textView.visibility = View.VISIBLE
                    textView.text = shopForView.shopName
                }
                ShopItemTextElement.ADDRESS -> {
                    textView.visibility = View.VISIBLE
                    textView.text = shopForView.address
                }
                ShopItemTextElement.DISTANCE -> {
                    // When location is available but distance is null, the view stays VISIBLE with
                    // null text, so the line is blank rather than hidden.
                    if (_locationAvailable) {
                        textView.visibility = View.VISIBLE
                        textView.text = shopForView.distance?.let {
                            NautilusShopTextUtil.formatDistance(it)
                        }
                    } else {
                        // 位置情報が設定されていない場合はないものとしてとふるまう
                        textView.visibility = View.GONE
                        textView.text = null
                    }
                }
                ShopItemTextElement.OPEN_TIME -> {
                    textView.visibility = View.VISIBLE
                    textView.text = shopForView.openTime
                }
                ShopItemTextElement.NONE -> {
                    textView.visibility = View.GONE
                    textView.text = null
                }
            }
        }

    }

}
