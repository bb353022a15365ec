/*
 * Binds each prize of one stamp card to a card view showing its image, title, stamp count,
 * remaining count, exchange deadline and exchange button. A click disables the button and hands
 * the prize to the listener. The caller re-enables the button through onExchangeCancel, passing
 * the row's holder.
 */
package com.seldedex.ma2.stamp_ui.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeType
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.ViewStampCardPrizeItemBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor

/**
 * スタンプカードの特典一覧。Only MANUAL prizes get an exchange button, enabled while the prize
 * can still be exchanged.
 */
internal class NautilusStampCardPrizeAdapter(
    private val stampCard: StampCard,
    private val imageLoader: ImageLoader,
    private val onExchangeButtonClickListener: OnExchangeButtonClickListener
) : RecyclerView.Adapter<NautilusStampCardPrizeAdapter.PrizeViewHolder>() {

    internal interface OnExchangeButtonClickListener {
        fun onClick(stampPrizeInfo: StampPrizeInfo)
    }

    internal inner class PrizeViewHolder(private val binding: ViewStampCardPrizeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(prize: StampPrizeInfo) {
            val config = NautilusStampCardUI.config
            binding.root.apply {
                setCardBackgroundColor(NautilusView.color.foundation)
                NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).also {
                    outlineAmbientShadowColor = it
                    outlineSpotShadowColor = it
                }
            }
            binding.imageViewPrize.apply {
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                // Shows the image with the lowest sortNumber, and a missing sortNumber counts as
                // 0. For example, with sortNumbers 2, null and 1, the null one wins. With no
                // images at all, the URL is null.
                imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(prize.prizeImageList?.minByOrNull { it.sortNumber ?: 0 }?.imageUrl)
                        .target(this)
                        .placeholder(R.drawable.ma_stampcard_detail_no_prize_image)
                        .error(R.drawable.ma_stampcard_detail_no_prize_image)
                        .build()
                )
            }
            binding.textViewTitle.apply {
                setTextColor(NautilusView.color.onFoundation)
                text = prize.prizeTitle
            }
            binding.textViewStampNum.apply {
                setTextColor(NautilusView.color.focus)
                // Without numberOfStamps the text is null, and the view shows nothing.
                text = prize.numberOfStamps?.let { String.format(config.detailPrizeStampNumFormat, it) }
            }
            // A missing remaining count counts as 0, which hides the count and disables the
            // exchange button.
            val remaining = prize.remainingExchangeCount ?: 0
            binding.textViewRemainingExchangeCount.apply {
                setTextColor(NautilusView.color.accent)
                text = String.format(config.detailPrizeRemainingExchangeCountFormat, remaining)
                visibility = if (remaining > 0) View.VISIBLE else View.GONE
            }
            binding.textViewRemainingExchangeCountAlt.visibility = View.GONE
            binding.textViewExchangeLimitDatetime.apply {
                setTextColor(NautilusView.color.onFoundationModestText)
                // The deadline belongs to the whole card, so every row shows the same text. It is
                // read in the pattern uuuu-MM-dd'T'HH:mm:ssXXX and rewritten in the configured
                // format; with no deadline the text is empty.
                text = stampCard.prizeExchangeLimitDateTime?.dateTimeString?.let {
                    DatetimeUtil.changeFormat(it, "uuuu-MM-dd'T'HH:mm:ssXXX", config.detailPrizeExchangeLimitDatetimeFormat)
                }
            }
            binding.buttonExchange.apply {
                // return@apply leaves only this apply block, so a hidden button keeps whatever
                // text and listener it had from an earlier bind.
                if (prize.prizeExchangeType != StampPrizeExchangeType.MANUAL) {
                    visibility = View.GONE
                    return@apply
                }
                visibility = View.VISIBLE
                text = config.detailExchangePrizeButtonText
                // Binding again also resets the enabled state, so a recycled row does not keep a
                // button that an earlier click disabled.
                isEnabled = remaining > 0
                setOnClickListener {
                    // 2重タップ対応: the dialog's cancel enables it again
                    isEnabled = false
                    onExchangeButtonClickListener.onClick(prize)
                }
            }
        }

        /**
         * Re-enables the button regardless of the remaining count, so it relies on the caller
         * cancelling only an exchange that started from an enabled button.
         */
        internal fun onExchangeCanceled() {
            binding.buttonExchange.isEnabled = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PrizeViewHolder(ViewStampCardPrizeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) = holder.bind(stampCard.stampCardPrizeList[position])

    override fun getItemCount(): Int = stampCard.stampCardPrizeList.size

    /**
     * Holders of any other type are ignored.
     */
    fun onExchangeCancel(holder: RecyclerView.ViewHolder) {
        (holder as? PrizeViewHolder)?.onExchangeCanceled()
    }
}
