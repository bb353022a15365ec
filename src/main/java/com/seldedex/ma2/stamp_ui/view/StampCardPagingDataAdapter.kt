/*
 * Shows paged stamp cards as list rows. Each row is inflated once in onCreateViewHolder and filled
 * again by its holder's bind on every onBindViewHolder. bind starts the header image load in a
 * coroutine and fills the new-arrival badge, title, period, prize texts, card colours and click
 * listener. All holders launch their loads in the adapter's single loadImageScope, and each holder
 * keeps its own current job. Once the adapter is attached, the RecyclerView leaving the window
 * cancels every pending load at once.
 */
package com.seldedex.ma2.stamp_ui.view

import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.server_time.NautilusServerTime
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.databinding.ViewStampCardItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.applyVerticalBaseDimensionRatio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class StampCardPagingDataAdapter(
    diffCallback: DiffUtil.ItemCallback<StampCard>,
    private val imageLoader: ImageLoader,
    private val wovn: WovnPluginWrapper,
    private val onListItemClickListener: OnListItemClickListener<StampCard>
) :
    PagingDataAdapter<StampCard, StampCardPagingDataAdapter.StampCardBindingHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampCardBindingHolder {
        val binding = ViewStampCardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StampCardBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: StampCardBindingHolder, position: Int) {
        // getItem can return null for a row that is not loaded yet; bind then returns early and
        // leaves the row showing what it last displayed.
        holder.bind(getItem(position))
    }

    /**
     * One scope serves every holder, and its Main dispatcher makes the view updates after each
     * image load run on the main thread.
     */
    private val loadImageScope = CoroutineScope(Dispatchers.Main)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The list screen keeps this adapter on its view to the end, so the loads are cancelled
        // when that view leaves the window (the screen is left).
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                // cancelChildren stops the running loads but keeps the scope's own Job active, so
                // later binds can still launch new loads.
                loadImageScope.coroutineContext.cancelChildren()
            }
        })
    }

    inner class StampCardBindingHolder(val binding: ViewStampCardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the load for the card this holder shows now; cancelling it on rebind keeps an
         * earlier card's image from landing in a recycled row.
         */
        private var loadImageJob: Job? = null
        fun bind(stampCard: StampCard?) {
            if (stampCard == null) {
                return
            }
            stampCard.run {
                binding.constraint.applyVerticalBaseDimensionRatio(binding.imageViewHeader,
                    FIX_ASPECT_RATIO
                )
                val imageRequest = ImageRequest.Builder(binding.root.context)
                    .data(headerImageUrl.toString())
                    .build()
                loadImageJob?.cancel()
                loadImageJob = loadImageScope.launch {
                    // execute suspends until Coil returns a result; a failed load has a null
                    // drawable and gets the no-image resource instead.
                    val result = imageLoader.execute(imageRequest)
                    val drawable = result.drawable
                    if (drawable != null) {
                        binding.imageViewHeader.setImageDrawable(drawable)
                    } else {
                        binding.imageViewHeader.setImageResource(R.drawable.ma_stampcard_list_cell_no_image)
                    }
                }

                binding.divider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)

                // Server time is preferred; a null result or any thrown error falls back to the
                // device clock.
                val now = try {
                    NautilusServerTime.now()?.dateTimeString
                        ?: DatetimeUtil.now()
                } catch (e: Throwable) {
                    DatetimeUtil.now()
                }
                // The card counts as new while its publish start, shifted by the configured
                // threshold, still lies after now.
                val isNewArrival = DatetimeUtil.isAfter(
                    DatetimeUtil.calculateDatetime(
                        publishStartDateTime.dateTimeString,
                        addFormula = NautilusStampCardUI.config.listCellStampcardNewThreshold
                    ), now
                )

                Plank.d("now:" + now + " publishStartDateTime:" + publishStartDateTime.dateTimeString + " isNewArrival:" + isNewArrival)

                binding.imageViewHeaderOverlay.apply {
                    // Resource 0 clears the badge, so a recycled row does not keep the previous
                    // card's overlay.
                    if (isNewArrival) setImageResource(R.drawable.ma_stampcard_list_cell_overlay_icon_stampcard_new) else setImageResource(0)
                }

                binding.textViewTitle.apply {
                    setTextColor(NautilusView.color.onFoundation)
                    // A blank or whitespace-only title hides the view instead of leaving an empty
                    // gap.
                    visibility = if (stampCardTitle.isNotBlank()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    text = stampCardTitle
                }

                // The stored strings must match the ISO offset pattern given here; the output
                // pattern comes from the config.
                val publishStartDatetime = DatetimeUtil.changeFormat(
                    publishStartDateTime.dateTimeString,
                    "uuuu-MM-dd'T'HH:mm:ssXXX",
                    NautilusStampCardUI.config.listCellPublishStartDatetimeFormat
                )

                // The end time is optional. When it is null, the period text becomes just the
                // prefix, the start and the infix.
                val publishEndDatetime = publishEndDateTime?.dateTimeString?.let {
                    DatetimeUtil.changeFormat(
                        it,
                        "uuuu-MM-dd'T'HH:mm:ssXXX",
                        NautilusStampCardUI.config.listCellPublishEndDatetimeFormat
                    )
                }

                binding.textViewPeriod.apply {
                    val text = NautilusStampCardUI.config.listCellPublishPeriodPrefix +
                            publishStartDatetime +
                            NautilusStampCardUI.config.listCellPublishPeriodInfix +
                            publishEndDatetime.orEmpty()
                    setTextColor(NautilusView.color.onFoundationModestText)
                    this.text = text
                }

                val prizeExchangeLimitDatetime = prizeExchangeLimitDateTime?.dateTimeString?.let {
                    DatetimeUtil.changeFormat(
                        it,
                        "uuuu-MM-dd'T'HH:mm:ssXXX",
                        NautilusStampCardUI.config.listCellPrizeExchangeLimitDatetimeFormat
                    )
                }

                // A null remaining count is treated as zero. An empty prize list gives false and
                // hides both the exchange text and the limit view.
                val existsPrize = this.stampCardPrizeList.any { (it.remainingExchangeCount ?: 0) > 0 }

                binding.textViewPrizeExchangeEnable.apply {
                    setTextColor(NautilusView.color.accent)
                    text = NautilusStampCardUI.config.listCellPrizeExchangeEnableText
                    visibility = if (existsPrize) View.VISIBLE else View.GONE
                }
                binding.composeExchangeLimitDatetime.apply{
                    // The limit text is null when the card has no exchange limit; otherwise the
                    // formatted date passes through wovn.translate before display.
                    setContent {
                        ExchangeLimit(
                            text = prizeExchangeLimitDatetime?.let{
                                wovn.translate(it)
                            },
                            isVisible = existsPrize
                        )
                    }
                    visibility = if (existsPrize) View.VISIBLE else View.GONE
                }

                with(binding.root) {
                    setCardBackgroundColor(NautilusView.color.foundation)
                    // Both outline shadow colours get the theme shadow colour with its alpha
                    // channel removed.
                    val shadowColorWithoutAlpha = NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
                    outlineAmbientShadowColor = shadowColorWithoutAlpha
                    outlineSpotShadowColor = shadowColorWithoutAlpha

                    setOnClickListener {
                        // The position is read when the click happens, not at bind time, so it
                        // matches the row's current place; the card itself is the one captured at
                        // bind.
                        Plank.dd("onItemClick:" + absoluteAdapterPosition)
                        onListItemClickListener.onItemClick(absoluteAdapterPosition, stampCard)
                    }
                }

                // With enlarged system fonts, let the period text wrap without a line limit
                val fontScale = try {
                    // A failed read is treated as the default scale of 1.0.
                    Settings.System.getFloat(binding.root.context.contentResolver, Settings.System.FONT_SCALE, 1.0f)
                } catch (e: Throwable) {
                    1.0f
                }
                // Only a scale above 1.0 lifts the period line limit; at 1.0 or below the value is
                // left untouched.
                if (fontScale > 1.0f) {
                    binding.textViewPeriod.maxLines = Int.MAX_VALUE
                }
            }
        }
    }

    /**
     * Callback for a tapped row, which receives its adapter position and the bound item.
     */
    interface OnListItemClickListener<TI> {
        fun onItemClick(position: Int, item: TI)
    }

    companion object {
        /**
         * The value bind passes to applyVerticalBaseDimensionRatio along with the header image
         * view.
         */
        private const val FIX_ASPECT_RATIO = 0.5f
    }
}
