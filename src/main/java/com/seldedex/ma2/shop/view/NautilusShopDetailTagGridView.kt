/*
 * Builds a grid of tag cells by hand: a vertical column layout holds horizontal row layouts. Each
 * row has a weightSum equal to the column count, and each cell has width 0 and weight 1, so the
 * cells in a row share its width evenly. initView walks the tag list in order, fills the current
 * row, hands the row to the column when the row is full or at the last tag, and finally adds the
 * column to this FrameLayout. Each cell loads its image through Coil, and a flag decides whether
 * the tag name is shown.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import coil.ImageLoader
import coil.load
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.NautilusView

class NautilusShopDetailTagGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    internal fun initView(
        imageLoader: ImageLoader,
        shopDetailTagList: List<ShopSearchTagForView>,
        tagColumns: Int,
        isShowShopSearchTagName: Boolean
    ) {
        val tagsColumnLayout = initTagsColumnLayout()


        // A row is created up front, and a fresh one replaces it after each flush; the last fresh
        // row is never added to the column.
        var tagsRowLayout = initTagsRowLayout(tagColumns)

        // With 5 tags and tagColumns 3, rows close at index 2 ((2+1)%3==0) and at index 4 (the
        // last index), giving rows of 3 and 2. An empty list adds only the empty column.
        // tagColumns must be positive: zero makes the modulo throw ArithmeticException on the
        // first tag.
        shopDetailTagList.forEachIndexed { itemIndex, tag ->
            val inflatedView = initTagView(
                imageLoader = imageLoader,
                tagLayoutRoot = tagsColumnLayout,
                tag,
                isShowShopSearchTagName
            )
            tagsRowLayout.addView(inflatedView)
            // Close the current row once it is full or the last tag has been added
            if ((itemIndex + 1) % tagColumns == 0 || itemIndex == shopDetailTagList.lastIndex) {
                tagsColumnLayout.addView(tagsRowLayout)
                tagsRowLayout = initTagsRowLayout(tagColumns)
            }
        }
        addView(tagsColumnLayout)
    }


    private fun initTagsColumnLayout() =
        LinearLayoutCompat(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams =
                LinearLayoutCompat.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.TRANSPARENT)
        }

    /**
     * weightSum is the full column count even for a short last row, so its two weight-1 cells in
     * the 3-column example each keep one third of the width instead of stretching to half.
     */
    private fun initTagsRowLayout(numOfTagsPerLine: Int) =
        LinearLayoutCompat(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayoutCompat.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            weightSum = numOfTagsPerLine.toFloat()
        }

    private fun initTagView(
        imageLoader: ImageLoader,
        tagLayoutRoot: LinearLayoutCompat,
        tag: ShopSearchTagForView,
        shouldShowShopSearchTagName: Boolean
    ): View {
        // Inflated without being attached, because the caller adds it to the current row. Its
        // params are then replaced with width 0 and weight 1, so the row's weightSum alone decides
        // its width.
        val view: View =
            LayoutInflater.from(context).inflate(
                R.layout.view_shop_detail_tag,
                tagLayoutRoot,
                false
            ).apply {
                layoutParams =
                    LinearLayoutCompat.LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT,
                        1f
                    )
            }
        view.findViewById<ImageView>(R.id.image_view_tag).apply {
            load(
                tag.imagePath,
                imageLoader
            ) {
                // Only the ImageView is hidden on a failed load; the cell itself stays, so it
                // keeps its slot in the grid.
                listener(
                    onError = { _, _ ->
                        visibility = View.GONE
                    },
                    onSuccess = { _, _ ->
                        visibility = View.VISIBLE
                    }
                )
            }
        }
        view.findViewById<TextView>(R.id.text_view_tag).apply {
            setTextColor(NautilusView.color.onFoundationModestText)
            // Visibility follows the flag alone. The text is still set when the view is hidden.
            visibility =
                when (shouldShowShopSearchTagName) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            text = tag.tagName
        }
        return view
    }

}
