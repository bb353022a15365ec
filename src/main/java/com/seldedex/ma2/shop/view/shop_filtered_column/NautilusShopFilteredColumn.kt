/*
 * A horizontal row made of a header, a list of filter labels and a reset link. init styles the
 * children and attaches a ShopFilteredColumnAdapter to the label list. Callers then set the header
 * and reset text and push new label lists through updateTexts, which the adapter diffs against the
 * list it already holds.
 */
package com.seldedex.ma2.shop.view.shop_filtered_column

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import com.seldedex.ma2.shop.databinding.ShopFilteredColumnBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.toPx

class NautilusShopFilteredColumn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: ShopFilteredColumnBinding =
        ShopFilteredColumnBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Assigned in init rather than here because the same instance must also be attached to the
     * label list during construction.
     */
    private val adapter: ShopFilteredColumnAdapter

    init {
        setGravity(Gravity.CENTER_VERTICAL)
        orientation = HORIZONTAL
        (16.toPx(context).toInt()).let {
            // Only the sides are padded; the top and bottom stay at zero, so the row's height
            // comes from its children.
            setPadding(it, 0, it, 0)
        }
        setBackgroundColor(NautilusView.color.foundation)
        binding.shopFilteredColumnHeader.apply {
            setTextColor(NautilusView.color.onFoundation)
        }

        adapter = ShopFilteredColumnAdapter()
        binding.shopFilteredColumnLabels.also {
            it.adapter = adapter
        }

        binding.shopFilteredColumnReset.apply {
            setTextColor(NautilusView.color.textLink)
        }
    }

    fun setHeader(text: String?) {
        binding.shopFilteredColumnHeader.text = text
    }

    fun setReset(text: String?) {
        binding.shopFilteredColumnReset.text = text
    }

    fun setResetOnClickListener(listener: OnClickListener?) {
        binding.shopFilteredColumnReset.setOnClickListener(listener)
    }

    fun updateTexts(data: List<String>?) {
        // submitList diffs the new list in the background using StringComparator, and passing null
        // clears every label. Passing the same list instance again is ignored, so a list changed
        // in place has to be submitted as a new list.
        adapter.submitList(data)
    }
}
