/*
 * Lists the prizes given at check-in; each row loads its image and title and reports clicks by
 * prize id. The list and the click callback are fixed at construction.
 */
package com.seldedex.ma2.stamp_ui.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.ViewStampCheckInPrizeItemBinding
import com.seldedex.ma2.view.NautilusView

/**
 * チェックインで獲得した景品の一覧。A prize without an id takes no clicks.
 */
internal class NautilusStampCheckInPrizeAdapter(
    private val checkInPrizeList: List<NautilusCheckInPrizeForView>,
    private val imageLoader: ImageLoader,
    private val onItemClick: (prizeId: Int) -> Unit
) : RecyclerView.Adapter<NautilusStampCheckInPrizeAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ViewStampCheckInPrizeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(prize: NautilusCheckInPrizeForView) {
            binding.imageViewPrize.apply {
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                // One drawable serves as both placeholder and error image, so a missing or failed
                // image looks the same as one still loading.
                imageLoader.enqueue(
                    ImageRequest.Builder(context).data(prize.imageUrl).target(this)
                        .placeholder(R.drawable.ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_no_prize_image)
                        .error(R.drawable.ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_no_prize_image)
                        .build()
                )
            }
            binding.textViewPrize.apply {
                setTextColor(NautilusView.color.onFoundation)
                text = prize.prizeTitle
            }
            // Set on every bind, so a recycled row reports the id of the prize it now shows, never
            // the one it held before.
            binding.root.setOnClickListener { prize.prizeId?.let(onItemClick) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ViewStampCheckInPrizeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Rows follow checkInPrizeList by position, so the list's order is the display order.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(checkInPrizeList[position])

    override fun getItemCount(): Int = checkInPrizeList.size
}
