/*
 * A RecyclerView adapter that always shows exactly one item: the image at the path given at
 * construction, loaded through the shared Coil ImageLoader. onCreateViewHolder inflates the
 * binding without attaching it to the parent. onBindViewHolder passes that same path to the holder
 * whatever the position is. The holder then hides its whole row if loading fails and shows it
 * again if loading succeeds.
 */
package com.seldedex.ma2.shop.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.load
import com.seldedex.ma2.shop.databinding.ViewShopDetailImageSingleBinding
import com.seldedex.ma2.view.NautilusView

class NautilusShopDetailSingleImageListAdapter(
    private val imageLoader: ImageLoader,
    private val imagePath: String
) : RecyclerView.Adapter<NautilusShopDetailSingleImageListAdapter.ShopImageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ViewShopDetailImageSingleBinding.inflate(inflater, parent, false)
        return ShopImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShopImageViewHolder, position: Int) {
        holder.bind(imagePath)
    }

    /**
     * Fixed at one because the adapter holds a single path, and every position binds the same
     * image.
     */
    override fun getItemCount(): Int = 1

    inner class ShopImageViewHolder(private val binding: ViewShopDetailImageSingleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(imagePath: String) {
            binding.imageView.apply {
                // The stroke color comes from the shared NautilusView palette and is set on each
                // bind, before the load starts.
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                load(imagePath, imageLoader) {
                    // On error the whole row root collapses to GONE, so no empty frame is left. On
                    // success it is set back to VISIBLE, which resets a holder that an earlier
                    // failed load had hidden.
                    listener(
                        onError = { _, _ ->
                            binding.root.visibility = View.GONE
                        },
                        onSuccess = { _, _ ->
                            binding.root.visibility = View.VISIBLE
                        }
                    )
                }
            }
        }
    }
}
