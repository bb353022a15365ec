/*
 * A shop list cell that inflates ShopCellBinding straight into a ConstraintLayout and fills a
 * title, two body lines and an image through simple setters. Padding and every colour are read
 * from NautilusView.color once, in init. Changes to those colours made afterwards reach only cells
 * built later. setImage hands the path to Coil's shared image loader, which loads it
 * asynchronously into the cell's image view.
 */
package com.seldedex.ma2.shop.view.shop_cell

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.shop.databinding.ShopCellBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.toPx

class NautilusShopCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The two-argument inflate attaches the inflated children directly to this cell, so no extra
     * wrapper layout sits between them.
     */
    private val binding: ShopCellBinding = ShopCellBinding.inflate(LayoutInflater.from(context), this)

    init {
        (16.toPx(context).toInt()).let {
            setPadding(it, it, it, it)
        }
        setBackgroundColor(NautilusView.color.foundation)
        binding.shopCellImage.setStrokeColor(ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin))
        binding.shopCellTitle.setTextColor(NautilusView.color.onFoundation)
        binding.shopCellBody1.setTextColor(NautilusView.color.onFoundationModestText)
        binding.shopCellBody2.setTextColor(NautilusView.color.onFoundationModestText)
    }

    fun setBody1(text: String?) {
        binding.shopCellBody1.text = text
    }

    fun setBody2(text: String?) {
        binding.shopCellBody2.text = text
    }

    fun setImage(path: String?, placeholderId: Int) {
        binding.shopCellImage.also {
            val imageLoader: ImageLoader = Coil.imageLoader(it.context)
            val request: ImageRequest =
                ImageRequest.Builder(it.context)
                    .data(path)
                    .target(it)
                    .also {
                        // Coil shows the fallback only when the data is null. A null path
                        // therefore displays placeholderId instead of starting a load.
                        it.fallback(placeholderId)
                    }
                    .build()
            // The request is queued, not run synchronously, so the image appears after this method
            // has returned.
            imageLoader.enqueue(request)
        }
    }

    fun setTitle(text: String?) {
        binding.shopCellTitle.text = text
    }
}
