/*
 * Binds paged stamp rally items into card rows of a RecyclerView. The paging library supplies
 * items, and the caller's diff callback compares them. onCreateViewHolder inflates a row binding,
 * and onBindViewHolder hands the item at a position to the holder's bind. bind fills the header
 * image, the overlay, the title, the publish period and the prize exchange status, then wires the
 * tap. Every holder shares the adapter's image loader, translation wrapper and click listener, and
 * reads its texts, formats and threshold from NautilusStampRallyUI.config.
 */
package com.seldedex.ma2.stamp_rally_ui.view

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
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.ViewStampRallyItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.applyVerticalBaseDimensionRatio

internal class NautilusStampRallyPagingDataAdapter(
    diffCallback: DiffUtil.ItemCallback<StampRally>,
    private val imageLoader: ImageLoader,
    val wovn: WovnPluginWrapper,
    private val onListItemClickListener: OnListItemClickListener
) : PagingDataAdapter<StampRally, NautilusStampRallyPagingDataAdapter.StampRallyBindingHolder>(
    diffCallback
) {

    /**
     * Receives the tapped row's adapter position together with the item that row was bound to.
     */
    interface OnListItemClickListener {
        fun onItemClick(position: Int, item: StampRally)
    }

    inner class StampRallyBindingHolder(private val binding: ViewStampRallyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(stampRally: StampRally?) {
            // getItem can return null for a placeholder that has not loaded yet. The early return
            // leaves the row with whatever an earlier bind put there.
            if (stampRally == null) return

            with(binding.constraint) {
                this.applyVerticalBaseDimensionRatio(
                    binding.imageViewHeader,
                    FIX_ASPECT_RATIO
                )
            }

            // The placeholder and the error drawable are the same no-image cell, so a failed or
            // slow load looks the same as a missing header.
            imageLoader.enqueue(
                ImageRequest.Builder(binding.imageViewHeader.context)
                    .data(stampRally.headerImageUrl.toString())
                    .target(binding.imageViewHeader)
                    .placeholder(R.drawable.ma_stamprally_list_cell_no_image)
                    .error(R.drawable.ma_stamprally_list_cell_no_image)
                    .build()
            )

            binding.divider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)

            // ========================================================================
            //
            // NEW or NONE
            //
            // ========================================================================
            kotlin.runCatching { NautilusServerTime.now()?.dateTimeString ?: DatetimeUtil.now() }
                .getOrElse { DatetimeUtil.now() }
                .let { nowDateTime ->
                    DatetimeUtil.calculateDatetime(
                        datetime = stampRally.publishStartDateTime.dateTimeString,
                        addFormula = NautilusStampRallyUI.config.listCellStamprallyNewThreshold
                    )
                        .let { threshold ->
                            if (DatetimeUtil.isAfter(threshold, nowDateTime))
                                // nowDateTime is the server time. It falls back to device time
                                // when the server value is null or reading it throws. The
                                // threshold is the publish start moved by the configured formula,
                                // and the overlay shows only while that threshold is still after
                                // now. Resource 0 clears the overlay, which a recycled holder
                                // needs so it drops an icon from an earlier item.
                                binding.imageViewHeaderOverlay.setImageResource(R.drawable.ma_stamprally_list_cell_overlay_icon_stamprally_new)
                            else
                                binding.imageViewHeaderOverlay.setImageResource(0)
                        }
                }


            // ========================================================================
            //
            // タイトル
            //
            // ========================================================================
            binding.textViewTitle.setTextColor(NautilusView.color.onFoundation)
            binding.textViewTitle.text = stampRally.stampRallyTitle

            // ========================================================================
            //
            // 配信期間
            //
            // ========================================================================
            val period = NautilusStampRallyUI.config.let {
                // Publish times arrive as ISO-8601 strings with an offset and are reformatted into
                // the list cell's configured display pattern.
                val formatStartDatetime = DatetimeUtil.changeFormat(
                    stampRally.publishStartDateTime.dateTimeString,
                    "uuuu-MM-dd'T'HH:mm:ssXXX",
                    it.listCellPublishStartDatetimeFormat
                )
                // The end time is optional. When it is null, formatEndDatetime stays null and adds
                // nothing to the period text.
                val formatEndDatetime = stampRally.publishEndDateTime?.dateTimeString?.let { endDateTime ->
                    DatetimeUtil.changeFormat(
                        endDateTime,
                        "uuuu-MM-dd'T'HH:mm:ssXXX",
                        it.listCellPublishEndDatetimeFormat
                    )
                }
                it.listCellPublishPeriodPrefix + formatStartDatetime + it.listCellPublishPeriodInfix + formatEndDatetime.orEmpty()
            }
            binding.textViewPeriod.setTextColor(NautilusView.color.onFoundationModestText)
            binding.textViewPeriod.text = period

            // ========================================================================
            //
            // 引き換え期限
            //
            // ========================================================================
            val limit = stampRally.prizeExchangeLimitDateTime?.dateTimeString?.let {
                DatetimeUtil.changeFormat(
                    it,
                    "uuuu-MM-dd'T'HH:mm:ssXXX",
                    NautilusStampRallyUI.config.listCellPrizeExchangeLimitDatetimeFormat
                )
            }
            // True when at least one prize has a remaining count above zero. A null count counts
            // as zero, and an empty prize list gives false.
            val canExchange = stampRally.stampRallyPrizeList.any {
                (it.remainingExchangeCount ?: 0) > 0
            }
            with(binding.textViewPrizeExchangeEnable) {
                setTextColor(NautilusView.color.accent)
                text = if (canExchange) {
                    NautilusStampRallyUI.config.listCellPrizeExchangeEnableText
                } else {
                    null
                }
                // GONE rather than INVISIBLE removes the label's space when nothing can be
                // exchanged.
                this.visibility = if (canExchange) View.VISIBLE else View.GONE
            }

            with(binding.composeExchangeLimitDatetime) {
                setContent {
                    // The limit is translated through wovn only when it exists, so ExchangeLimit
                    // receives null for rallies without a limit. setContent runs on every bind and
                    // replaces the composition left by an earlier item.
                    ExchangeLimit(limit?.let { wovn.translate(it) }, canExchange)
                }
                // The limit view follows the same canExchange rule as the label above, so both
                // appear and disappear together.
                this.visibility = if (canExchange) View.VISIBLE else View.GONE
            }

            // ========================================================================
            //
            // クリック
            //
            // ========================================================================
            with(binding.root) {
                this.setCardBackgroundColor(NautilusView.color.foundation)
                // The shadow colour has its alpha channel removed before it is used for the
                // outline shadows.
                this.outlineAmbientShadowColor = NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
                this.outlineSpotShadowColor = NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
                this.setOnClickListener {
                    // absoluteAdapterPosition is read when the tap happens, not at bind time. The
                    // listener therefore gets the row's current position, which can be
                    // RecyclerView.NO_POSITION if the row is already being removed.
                    Plank.dd("onItemClick:$absoluteAdapterPosition")
                    onListItemClickListener.onItemClick(
                        absoluteAdapterPosition,
                        stampRally
                    )
                }
            }

            // ========================================================================
            //
            // フォントサイズ
            //
            // ========================================================================
            val scale = kotlin.runCatching {
                // The system font scale defaults to 1.0 when the setting is missing or reading it
                // throws.
                Settings.System.getFloat(
                    binding.root.context.contentResolver,
                    Settings.System.FONT_SCALE, 1.0f
                )
            }.getOrDefault(1.0f)
            // Only a scale above 1, such as 1.3, lifts the line limit on the period text, so
            // larger fonts wrap instead of being cut off.
            if (scale > 1) {
                binding.textViewPeriod.maxLines = Int.MAX_VALUE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StampRallyBindingHolder {
        val binding =
            ViewStampRallyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder gets its own inflated binding, not attached to the parent, because the
        // RecyclerView attaches it.
        return StampRallyBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: StampRallyBindingHolder, position: Int) {
        // getItem also tells the paging library which position is being accessed, which can start
        // loading further pages.
        holder.bind(getItem(position))
    }

    companion object {
        /**
         * Passed to applyVerticalBaseDimensionRatio for the header image on every bind.
         */
        private const val FIX_ASPECT_RATIO = 0.5f
    }
}
