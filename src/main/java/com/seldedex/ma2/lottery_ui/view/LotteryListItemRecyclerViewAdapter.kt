/*
 * Binds a list of LotteryForView items into card rows, each showing an asynchronously loaded
 * image, a title, a publish period and a completed overlay. createViewHolder always produces one
 * holder type. That holder's createView reads the item at its position from the base adapter's
 * item list and sets every view on each bind, so recycled holders carry no state from earlier
 * rows. Date formats and the period infix come from the config, and colours come from
 * NautilusView.color. Clicks go to whatever item click listener the base adapter holds at the
 * moment of the tap.
 */
package com.seldedex.ma2.lottery_ui.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.lottery_ui.config.NautilusLotteryUIConfig
import com.seldedex.ma2.lottery_ui.databinding.ViewLotteryListItemBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The list is passed to the base adapter, and rows are read back through getItemList rather than
 * through this field.
 */
internal class LotteryListItemRecyclerViewAdapter(
    private val config: NautilusLotteryUIConfig,
    imageLoader: ImageLoader,
    private val lotteryList: List<LotteryForView>
) : NautilusCommonRecyclerViewAdapter<LotteryForView>(imageLoader, lotteryList) {
    companion object {
        private const val VIEW_TYPE_ITEM: Int = 1
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createItemViewBindingHolder(layoutInflater, parent)
    }

    private fun createItemViewBindingHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val itemBinding = ViewLotteryListItemBinding.inflate(layoutInflater, parent, false)
        return LotteryListItemBindingHolder(itemBinding)
    }

    /**
     * Every position reports the same view type, so createViewHolder never needs to branch on
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_ITEM
    }

    inner class LotteryListItemBindingHolder(binding: ViewLotteryListItemBinding) :
        ItemBindingHolder<ViewLotteryListItemBinding>(binding) {
        /**
         * Each holder owns its own scope on the main dispatcher, so image loads can touch the
         * ImageView and can be cancelled per holder without affecting other rows.
         */
        private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

        /**
         * Bottom margin from the inflated layout, restored when this holder binds a non-last row.
         */
        private val defaultBottomMargin: Int =
            (binding.root.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0

        override fun createView(position: Int) {
            val lotteryInfo = getItemList()[position]
            val targetBinding = getBinding()
            val imageViewLottery: ImageView = targetBinding.imageViewLottery
            val request = ImageRequest.Builder(targetBinding.root.context)
                .data(lotteryInfo.imagePath)
                .build()
            // The image loads asynchronously, and the rest of the cell is bound without waiting
            // for it. A load still running for the row this holder showed before is cancelled.
            loadImageScope.coroutineContext.cancelChildren()
            loadImageScope.launch {
                loadImage(
                    this@LotteryListItemRecyclerViewAdapter,
                    request,
                    imageViewLottery
                )
            }
            val viewImageDivider: View = targetBinding.viewImageDivider
            viewImageDivider.setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)

            val textViewTitle: TextView = targetBinding.textViewTitle
            textViewTitle.setTextColor(NautilusView.color.onFoundation)
            // Null, empty or whitespace-only titles hide the view and clear its text, so a
            // recycled holder never keeps an earlier row's title.
            if (lotteryInfo.lotteryTitle.isNullOrBlank()) {
                textViewTitle.visibility = View.GONE
                textViewTitle.text = null
            } else {
                textViewTitle.visibility = View.VISIBLE
                textViewTitle.text = lotteryInfo.lotteryTitle
            }

            val textViewPeriodDateTime: TextView = targetBinding.textViewPeriodDateTime
            textViewPeriodDateTime.setTextColor(NautilusView.color.onFoundationModestText)

            // 抽選期間表示の組み立て
            val period = StringBuilder()
            // The period reads start, then infix, then end. The infix is appended even when there
            // is no end, so an open-ended lottery shows the formatted start followed by the infix
            // alone.
            val startDatetime = DatetimeUtil.changeFormat(
                lotteryInfo.publishStartDatetime, null,
                config.listCellPublishStartDatetimeFormat, null, null
            )
            period.append(startDatetime)
            period.append(config.listCellPublishPeriodInfix)

            val endDatetime = lotteryInfo.publishEndDatetime
            if (endDatetime != null) {
                val formattedEndDatetime = DatetimeUtil.changeFormat(
                    endDatetime,
                    null,
                    config.listCellPublishEndDatetimeFormat,
                    null,
                    null
                )
                // A null result from changeFormat is left out, giving the same text as a missing
                // end datetime.
                if (formattedEndDatetime != null) {
                    period.append(formattedEndDatetime)
                }
            }
            textViewPeriodDateTime.text = period.toString()

            // オーバーレイは終了した抽選にのみ適用
            val viewOverlay: View = targetBinding.viewOverlay
            val imageViewOverlay: ImageView = targetBinding.imageViewOverlay
            // Both branches set the overlay colour and the icon visibility, because a recycled
            // holder may have shown a completed lottery before.
            if (lotteryInfo.isCompleted) {
                viewOverlay.setBackgroundColor(NautilusView.color.overlayDeep)
                imageViewOverlay.visibility = View.VISIBLE
            } else {
                viewOverlay.setBackgroundColor(Color.TRANSPARENT)
                imageViewOverlay.visibility = View.GONE
            }

            // カード部
            val cvList: CardView = targetBinding.root
            cvList.setCardBackgroundColor(NautilusView.color.foundation)
            cvList.outlineAmbientShadowColor =
                NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
            cvList.outlineSpotShadowColor =
                NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)
            // The listener captures the item bound now but fetches the adapter's click listener
            // only at tap time, so a listener set after binding is still used, and a null one
            // makes the tap do nothing.
            cvList.setOnClickListener { v: View ->
                Plank.dd("onItemClick:$position")
                val receiver =
                    this@LotteryListItemRecyclerViewAdapter.getItemClickListener()
                if (receiver != null) {
                    receiver.onItemClick(v, lotteryInfo)
                }
            }
            // Only the last index gets extra space; for example, with 5 items that is position 4.
            // Other rows restore the inflated margin, so a holder reused from the last row drops
            // the extra space.
            if (this@LotteryListItemRecyclerViewAdapter.getItemList().size - 1 == position) {
                // 最終行だけ下部に16dpのマージンを追加
                val layoutParams = targetBinding.root.layoutParams
                if (layoutParams is MarginLayoutParams) {
                    // 16dp is converted to pixels and truncated: density 2.625 gives 42, and
                    // density 1.5 gives 24.
                    layoutParams.bottomMargin =
                        (16 * itemView.context.resources.displayMetrics.density).toInt()
                }
            } else {
                val layoutParams = targetBinding.root.layoutParams
                if (layoutParams is MarginLayoutParams) {
                    layoutParams.bottomMargin = defaultBottomMargin
                }
            }
        }
    }
}
