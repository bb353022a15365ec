/*
 * Shows each prize of a stamp rally as a card with an image, a title, the rally's exchange
 * deadline and, for manual prizes, an exchange button. The adapter owns the rally, the image
 * loader and the click listener, and the inner holder reads all three in bind. A tap disables the
 * button, sends an analytics event and then calls the listener. The button stays disabled until
 * the caller passes that row's holder back to onExchangeCancel.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.content.res.ColorStateList
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp.StampPrizeExchangeType
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.ViewStampRallyPrizeItemBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor

/**
 * stampRally supplies the row list and also the one exchange deadline that every row shows.
 */
internal class NautilusStampRallyPrizeAdapter(
    private val stampRally: StampRally,
    private val imageLoader: ImageLoader,
    private val onExchangeButtonClickListener: OnExchangeButtonClickListener
): RecyclerView.Adapter<NautilusStampRallyPrizeAdapter.StampCouponViewHolder>() {

    /**
     * Receives the tapped prize only; to re-enable its button the caller must also give that row's
     * holder to onExchangeCancel.
     */
    internal interface OnExchangeButtonClickListener {
        fun onClick(stampPrizeInfo: StampPrizeInfo)
    }

    /**
     * Inner so that bind can use the adapter's stampRally, imageLoader and listener.
     */
    internal inner class StampCouponViewHolder(
        private val binding: ViewStampRallyPrizeItemBinding
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(stampPrizeInfo: StampPrizeInfo): Unit = with(binding.root) {
            // Container
            setCardBackgroundColor(
                NautilusView.color.foundation
            )
            // The shadow colour goes through NautilusColor.deleteAlphaChannel, and that one result
            // is used for both the ambient and the spot shadow.
            NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).also {
                outlineAmbientShadowColor = it
                outlineSpotShadowColor = it
            }

            // Image
            // Stamp Rally APIのprizeImageListのsortNumberが小さいものを採用して表示する
            val imageUrl = stampPrizeInfo.prizeImageList?.minByOrNull { it.sortNumber ?: 0 }?.imageUrl

            // minByOrNull counts a null sortNumber as 0, so an unnumbered image beats any positive
            // number: sort numbers null, 2, 1 pick the null one. A null or empty list gives a null
            // URL.
            binding.imageViewPrize.apply {
                // Design
                strokeColor = ColorStateList.valueOf(
                    NautilusView.color.onFoundationModestSeparateThin
                )
                // Image
                imageLoader.enqueue(
                    ImageRequest.Builder(
                        context
                    ).apply {
                        data(imageUrl)
                        target(binding.imageViewPrize)
                        // The same no-prize drawable serves as placeholder while loading and as
                        // error image, so a missing or failed image leaves it showing.
                        placeholder(R.drawable.ma_stamprally_detail_no_prize_image)
                        error(R.drawable.ma_stamprally_detail_no_prize_image)
                    }.build()
                )
            }

            // Title
            binding.textViewTitle.apply {
                // Design
                setTextColor(
                    NautilusView.color.onFoundation
                )

                text = stampPrizeInfo.prizeTitle
            }

            // Exchange Deadline
            binding.textViewExchangeLimitDatetime.apply{
                // Design
                setTextColor(
                    NautilusView.color.onFoundationModestText
                )

                // With no limit or no string the text becomes null. Otherwise the string is parsed
                // with the offset pattern and rewritten in the configured format.
                text = stampRally.prizeExchangeLimitDateTime?.dateTimeString?.run {
                    DatetimeUtil.changeFormat(
                        this,
                        "uuuu-MM-dd'T'HH:mm:ssXXX",
                        NautilusStampRallyUI.config.detailPrizeExchangeLimitDatetimeFormat
                    )
                }

                // Font の２行対応
                val fontScale = runCatching {
                    // Any exception while reading the system font scale falls back to 1, which on
                    // its own never lifts the line limit.
                    Settings.System.getFloat(binding.root.context.contentResolver, Settings.System.FONT_SCALE, 1f)
                }.getOrDefault(1f)

                val displayDensityRatio = runCatching {
                    with(binding.root.resources.displayMetrics) {
                        // Int densityDpi divided by Float xdpi gives a Float. For example, 480
                        // over 420 is about 1.14.
                        densityDpi / xdpi
                    }
                }.getOrDefault(1f)

                // A font scale above 1, or a ratio of at least 1.1, lifts the line limit so the
                // deadline can wrap. The 1.14 example above lifts it.
                if(fontScale > 1f || displayDensityRatio >= 1.1f) {
                    maxLines = Int.MAX_VALUE
                }
            }

            // Exchange Button
            val enabled = (stampPrizeInfo.remainingExchangeCount ?: 0) > 0
            // A null or zero remainingExchangeCount disables the button. Only MANUAL prizes show
            // the button at all.
            binding.buttonExchange.apply {
                if (stampPrizeInfo.prizeExchangeType == StampPrizeExchangeType.MANUAL) {
                    // Visibility is set in both branches because a reused holder may have shown a
                    // prize of the other type.
                    visibility = View.VISIBLE
                    // Text
                    text = NautilusStampRallyUI.config.detailExchangePrizeButtonText
                    // Enabled
                    isEnabled = enabled
                    // Design
                    if (isEnabled) {
                        // Colours follow the enabled state computed in this bind.
                        setBackgroundColor(NautilusView.color.primary)
                        setTextColor(NautilusView.color.onPrimary)
                    } else {
                        setBackgroundColor(NautilusView.color.disable)
                        setTextColor(NautilusView.color.onDisable)
                    }
                    // Click
                    setOnClickListener {
                        // 2重タップ対応
                        isEnabled = false
                        // Analytics
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapStampRallyPrizeExchange()
                        )
                        // コールバック
                        onExchangeButtonClickListener.onClick(stampPrizeInfo)
                    }
                } else {
                    // Any type other than MANUAL hides the button, so it takes no space and cannot
                    // be tapped.
                    visibility = View.GONE
                }
            }

        }

        /**
         * Undoes the click listener's disable, which runs before the analytics event and the
         * callback so that a second tap cannot start a second exchange.
         */
        internal fun onExchangeCanceled() {
            // 2重タップ対応を解除
            binding.buttonExchange.isEnabled = true
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StampCouponViewHolder {
        // The view is inflated without attaching it to parent, because RecyclerView attaches it
        // itself.
        return StampCouponViewHolder(
            ViewStampRallyPrizeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: StampCouponViewHolder, position: Int) {
        // position indexes stampRallyPrizeList directly, as getItemCount does, so the list must
        // not change without notifying the adapter.
        holder.bind(stampRally.stampRallyPrizeList[position])
    }

    override fun getItemCount(): Int {
        return stampRally.stampRallyPrizeList.size
    }

    /**
     * A holder that is not a StampCouponViewHolder is ignored.
     */
    fun onExchangeCancel(holder: RecyclerView.ViewHolder) {
        (holder as? StampCouponViewHolder)?.onExchangeCanceled()
    }

}
