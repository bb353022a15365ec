/*
 * Shows one image per path in a RecyclerView, loading each path into the row's image view through
 * the shared Coil ImageLoader. onBindViewHolder picks a bind variant from the position, and the
 * holder then sets the container padding for that row. The first row keeps the outer left margin,
 * later rows get a divider-width left gap, and the last row also gets the outer right margin.
 * Padding and visibility change only inside the request listener, so spacing applies once the
 * image loads and a failed load hides the row.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.ViewShopDetailImageMultipleBinding
import com.seldedex.ma2.view.NautilusView

class NautilusShopDetailMultipleImageListAdapter(private val imageLoader: ImageLoader,
                                                 private val imagePathList: List<String>): RecyclerView.Adapter<NautilusShopDetailMultipleImageListAdapter.ShopImageViewHolder>() {
    /**
     * Inner, so each holder uses the adapter's ImageLoader instead of holding its own.
     */
    inner class ShopImageViewHolder(private val context: Context, val binding: ViewShopDetailImageMultipleBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once from the inflated layout, before any bind changes the padding, so a recycled
         * holder still gets the original outer margin.
         */
        private val outerMargin = binding.shopDetailImageContainer.paddingLeft

        private fun bindBase(imagePath: String, isFirstIndex: Boolean, isLastIndex: Boolean) {
            val imageView = binding.imageView
            val imageLoader = this@NautilusShopDetailMultipleImageListAdapter.imageLoader
            // imageViewの枠線の色をセット
            imageView.setStrokeColor(
                ColorStateList.valueOf(
                    NautilusView.color.onFoundationModestSeparateThin
                )
            )

            // Asynchronous: the listener runs after the load finishes, and only then are
            // visibility and padding updated.
            imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(imagePath)
                    .target(imageView)
                    .listener(object : ImageRequest.Listener {
                        /**
                         * 取得に失敗したらViewを非表示にする
                         */
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            // GONE collapses the row entirely, so a broken path leaves no blank
                            // slot or gap.
                            binding.root.visibility = View.GONE
                        }
                        /**
                         * データ取得に成功したら表示する
                         */
                        override fun onSuccess(
                            request: ImageRequest,
                            result: SuccessResult
                        ) {
                            // Restores a row that an earlier failed load on this reused holder had
                            // hidden.
                            binding.root.visibility = View.VISIBLE

                            // 先頭以外の画像は左にdivider分の余白を取り、末尾の画像のみ右にも余白を取る
                            val viewMargin = outerMargin
                            // Worked cases: first row gets left outerMargin and right 0, a middle
                            // row gets left divider width and right 0, and the last row gets left
                            // divider width and right outerMargin; top and bottom stay as
                            // inflated.
                            binding.shopDetailImageContainer.setPadding(
                                if (isFirstIndex) {
                                    viewMargin
                                } else {
                                    imageView.context.resources.getDimensionPixelSize(
                                        R.dimen.ma_shop_detail_image_divider_width
                                    )
                                },
                                binding.shopDetailImageContainer.paddingTop,
                                if (isLastIndex) {
                                    viewMargin
                                } else {
                                    0
                                },
                                binding.shopDetailImageContainer.paddingBottom
                            )
                        }

                    })
                    .build()
            )
        }

        fun bindFirstIndex(imagePath: String) {
            bindBase(imagePath, isFirstIndex = true, isLastIndex = false)
        }

        fun bind(imagePath: String) {
            bindBase(imagePath, isFirstIndex = false, isLastIndex = false)
        }

        fun bindLastIndex(imagePath: String) {
            bindBase(imagePath, isFirstIndex = false, isLastIndex = true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopImageViewHolder {
        val binding = ViewShopDetailImageMultipleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShopImageViewHolder(parent.context, binding)
    }

    override fun getItemCount(): Int = imagePathList.size

    override fun onBindViewHolder(holder: ShopImageViewHolder, position: Int) {
        val imagePath = imagePathList[position]

        // Position 0 is tested first, so a single-image list takes bindFirstIndex and gets no
        // right outer margin.
        when (position) {
            // リストの最初について処理
            0 -> {
                holder.bindFirstIndex(imagePath)
            }
            // リストの最後について処理
           (imagePathList.lastIndex) -> {
                holder.bindLastIndex(imagePath)
            }
            else -> {
                holder.bind(imagePath)
            }
        }
    }
}
