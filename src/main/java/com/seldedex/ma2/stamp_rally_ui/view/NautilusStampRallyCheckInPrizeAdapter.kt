/*
 * Shows a fixed list of check-in prizes as RecyclerView rows. Each row gets the prize image,
 * loaded through the caller's Coil ImageLoader, plus the prize title and theme colors from
 * NautilusView.color. The list is only read by position and never changed, so the item count
 * always equals its size. Tapping a row sends that prize's id to the caller's callback.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.ViewStampRallyCheckInPrizeItemBinding
import com.seldedex.ma2.view.NautilusView

internal class NautilusStampRallyCheckInPrizeAdapter(
    private val checkInPrizeList: List<NautilusStampRallyCheckInPrize>,
    private val imageLoader: ImageLoader,
    private val onItemClick: (prizeId: Int) -> Unit
) : RecyclerView.Adapter<NautilusStampRallyCheckInPrizeAdapter.StampCheckInPrizeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampCheckInPrizeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing the parent with attachToRoot false gives the row the parent's layout params. The
        // RecyclerView attaches the row itself.
        val binding = ViewStampRallyCheckInPrizeItemBinding.inflate(inflater, parent, false)
        return StampCheckInPrizeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StampCheckInPrizeViewHolder, position: Int) {
        holder.bind(checkInPrizeList[position])
    }

    override fun getItemCount(): Int {
        return checkInPrizeList.size
    }

    /**
     * Declared inner so bind can reach the adapter's imageLoader and onItemClick.
     */
    inner class StampCheckInPrizeViewHolder(
        private val binding: ViewStampRallyCheckInPrizeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(checkInPrize: NautilusStampRallyCheckInPrize) = binding.run {
            imageViewPrize.apply {
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                // The request runs asynchronously and draws into this view when done. One drawable
                // serves as both placeholder and error image, so a row whose URL is slow or fails
                // still shows the no-prize picture.
                imageLoader.enqueue(ImageRequest.Builder(context).data(checkInPrize.imageUrl).target(this).placeholder(R.drawable.ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_no_prize_image).error(R.drawable.ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_no_prize_image).build())
            }
            textViewPrize.apply {
                setTextColor(NautilusView.color.onFoundation)
                text = checkInPrize.prizeTitle
            }
            root.run {
                setBackgroundColor(NautilusView.color.foundation)
                // The listener is replaced on every bind, so a recycled row reports the prize it
                // now shows and not the one it held before.
                setOnClickListener {
                    // A prize with a null prizeId makes the row tappable but silent.
                    checkInPrize.prizeId?.let { prizeId -> onItemClick(prizeId) }
                }
            }
        }
    }
}
