/*
 * Shows a list of shops as RecyclerView rows. ListAdapter diffs each submitted ShopForView list
 * with the supplied callback, while onCreateViewHolder inflates a row binding and onBindViewHolder
 * hands the item at that position to the holder's bind. bind loads the shop's lowest-sorted image
 * through the shared image loader, falling back to a placeholder drawable. It then colours the
 * row, fills three text views through modifyTextView and wires a click that passes the shop to the
 * listener. The three text elements are fixed when the adapter is built, so every row shows the
 * same kinds of fields.
 */
package com.seldedex.ma2.shop.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.dispose
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.ViewShopListItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView

/**
 * NautilusShopListFragment専用のRecyclerViewAdapter
 * @property imageLoader 画像のロードのためのインスタンス
 * @property titleElement 一番目に表示する店舗の項目
 * @property body1Element　二番目に表示する店舗の項目
 * @property body2Element　三番目に表示する店舗の項目
 * @property onListItemClickListener ショップアイテムクリック時のイベントリスナー
 *
 */
class NautilusShopListAdapter(
    diffCallback: DiffUtil.ItemCallback<ShopForView>, private val imageLoader: ImageLoader,
    private val titleElement: ShopItemTextElement,
    private val body1Element: ShopItemTextElement,
    private val body2Element: ShopItemTextElement,
    private val onListItemClickListener: NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView>
) : ListAdapter<ShopForView, NautilusShopListAdapter.ShopListViewHolder>(diffCallback) {

    /**
     * このアダプタが管理する要素のビューを作成し、[ShopListViewHolder] を作成する。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopListViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the list itself. The
        // parent is passed only so the row layout's layout params resolve against it.
        val binding = ViewShopListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShopListViewHolder(binding)
    }

    /**
     * [ShopListViewHolder]とそれに伴うViewに位置の情報をバインドする
     * @param holder ショップ情報のViewを保持する
     */
    override fun onBindViewHolder(holder: ShopListViewHolder, position: Int) {
        // getItem reads from the list last submitted to ListAdapter, so the position must be
        // inside that list.
        holder.bind(getItem(position))
    }

    /**
     *　ショップアイテムのTextViewに表示する項目を設定する
     * @param textView ショップ情報を表示するView　
     * @param textElement TextViewに表示する項目
     * @param shopForView 一行に表示する情報
     */
    private fun modifyTextView(textView: TextView, textElement: ShopItemTextElement, shopForView: ShopForView) {
        // Every branch sets both visibility and text, because a recycled TextView may still hold
        // the state of another shop. For example, a view hidden by NONE in one adapter slot
        // becomes visible again only through these assignments.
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
                textView.visibility = View.VISIBLE
                // A null distance makes let yield null, so the text is cleared while the view
                // stays visible. A distance below the threshold uses the near unit, separators and
                // fraction length. A distance equal to or above the threshold takes the far
                // format.
                textView.text = shopForView.distance?.let {
                    (if (it < NautilusShop.listDistanceTextFormatThreshold) {
                        NautilusShopTextUtil.formatDistance(
                                it,
                                NautilusShop.listDistanceTextFormatNearUnit,
                                NautilusShop.listDistanceTextFormatNearGroupSeparator,
                                NautilusShop.listDistanceTextFormatNearDecimalSeparator,
                                NautilusShop.listDistanceTextFormatNearFractionalLength
                        )
                    } else {
                        NautilusShopTextUtil.formatDistance(
                                it,
                                NautilusShop.listDistanceTextFormatFarUnit,
                                NautilusShop.listDistanceTextFormatFarGroupSeparator,
                                NautilusShop.listDistanceTextFormatFarDecimalSeparator,
                                NautilusShop.listDistanceTextFormatFarFractionalLength
                        )
                    })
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
        return
    }

    /**
     * ショップ情報のViewを保持するViewHolder
     * @property binding ショップ情報をViewに表示させる
     */
    inner class ShopListViewHolder(val binding: ViewShopListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         *　ViewHolderに[ShopForView]のデータを紐づける
         */
        fun bind(shop: ShopForView?) {
            // A null item returns at once and leaves whatever the row showed before untouched.
            if (shop == null) {
                return
            }

            val placeholderImageId = R.drawable.ma_shop_list_cell_no_image
            // Picks the image with the smallest sortNo, and a null sortNo ranks as Int.MAX_VALUE.
            // For example, sortNo values [3, null, 1] select 1, and [null, null] selects the first
            // entry. A null or empty list, or a null imagePath on the chosen entry, leaves
            // shopImage null.
            val shopImage = shop.shopImageList
                ?.minByOrNull {
                    it.sortNo ?: Int.MAX_VALUE
                }
                ?.imagePath

            if (shopImage != null) {
                // The request's context and target are both the title ImageView, so the loaded
                // drawable is set on that view when the load succeeds.
                val request = ImageRequest.Builder(this.binding.imageViewTitle.context)
                    .data(shopImage)
                    .target(this.binding.imageViewTitle)
                    .listener(object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {}

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {}

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            // Only a failed load needs handling here. The placeholder replaces any
                            // drawable that a prior shop left in this recycled view.
                            this@ShopListViewHolder.binding.imageViewTitle.setImageResource(placeholderImageId)
                        }

                        override fun onCancel(request: ImageRequest) {}
                    })
                    .build()
                // enqueue returns at once and the image arrives asynchronously, after the text
                // below has already been set.
                this@NautilusShopListAdapter.imageLoader.enqueue(request)
            } else {
                // Setting the placeholder here also clears an image left by a shop previously
                // bound to this recycled row; dispose cancels a load still pending for that shop.
                this.binding.imageViewTitle.dispose()
                this.binding.imageViewTitle.setImageResource(placeholderImageId)
            }

            // Colours are applied on every bind from NautilusView.color rather than from the
            // layout.
            this.binding.imageViewTitle.strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)

            val textTitle = this.binding.textViewTitle
            textTitle.setTextColor(NautilusView.color.onFoundation)
            // The title, body1 and body2 views map one-to-one to titleElement, body1Element and
            // body2Element.
            this@NautilusShopListAdapter.modifyTextView(textTitle, this@NautilusShopListAdapter.titleElement, shop)
            val textBody1 = this.binding.textViewBody1
            textBody1.setTextColor(NautilusView.color.onFoundationModestText)
            this@NautilusShopListAdapter.modifyTextView(textBody1, this@NautilusShopListAdapter.body1Element, shop)
            val textBody2 = this.binding.textViewBody2
            textBody2.setTextColor(NautilusView.color.onFoundationModestText)
            this@NautilusShopListAdapter.modifyTextView(textBody2, this@NautilusShopListAdapter.body2Element, shop)

            this.binding.root.setBackgroundColor(NautilusView.color.foundation)

            // The listener is replaced on each bind, so a click reports the shop currently bound.
            // layoutPosition is read at click time.
            this.binding.root.setOnClickListener {
                Plank.dd("onItemClick: ${this.layoutPosition}")
                this@NautilusShopListAdapter.onListItemClickListener.onItemClick(it, shop)
            }
        }
    }
}
