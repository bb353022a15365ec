/*
 * Lists the stamp rally's checkpoints as cards, each with an image, a visited overlay and the spot
 * name. Each row's look depends on checkInResult: true counts as visited, while false and null are
 * both treated as not visited. createView picks the image type, the fallback drawable and the
 * overlay visibility from that value and passes the image request to the shared loader. A tap
 * sends an analytics event with the spot's id and name, then hands spotId to the listener.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.stamp.CheckPoint
import com.seldedex.ma2.stamp.CheckPointImageType
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.ViewStampRallySpotItemBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor

/**
 * checkPointList is fixed at construction, and its order is the row order.
 */
internal class NautilusStampRallySpotListAdapter(
    private val imageLoader: ImageLoader,
    private val checkPointList: List<CheckPoint>,
    private val onSpotListItemClickListener: OnSpotListItemClickListener
): RecyclerView.Adapter<NautilusStampRallySpotListAdapter.SpotBindingHolder>() {
    /**
     * Receives only the spotId of the tapped row.
     */
    internal interface OnSpotListItemClickListener {
        fun onItemClick(spotId: Int)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SpotBindingHolder {
        // The view is inflated without attaching it to parent, because RecyclerView attaches it
        // itself.
        return SpotBindingHolder(
            ViewStampRallySpotItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SpotBindingHolder, position: Int) {
        if (checkPointList.isEmpty()) return
        // position indexes checkPointList directly, so rows follow list order.
        holder.createView(checkPointList[position])
    }

    override fun getItemCount(): Int = checkPointList.size

    /**
     * Inner so that createView can use the adapter's imageLoader and listener.
     */
    internal inner class SpotBindingHolder(
        private val binding: ViewStampRallySpotItemBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun createView(checkPoint: CheckPoint): Unit = with(binding) {

            // Only true counts as visited, so false and null both look for a BEFORE_CHECKIN image.
            // find returns the first image of the wanted type, or null when there is none. For
            // example, a visited spot with only a BEFORE_CHECKIN image gets null.
            val checkPointImage = (checkPoint.checkInResult == true).let { visited ->
                // 訪問済みの場合
                if (visited) {
                    // AFTER_CHECKINのイメージを取得する
                    checkPoint.checkPointImageList.find {
                        it.imageType == CheckPointImageType.AFTER_CHECKIN
                    }
                // 未訪問または不明の場合
                } else {
                    // BEFORE_CHECKINのイメージを取得する
                    checkPoint.checkPointImageList.find {
                        it.imageType == CheckPointImageType.BEFORE_CHECKIN
                    }
                }
            }

            // Main image
            imageLoader.enqueue(
                ImageRequest.Builder(
                    imageViewSpot.context
                ).apply {
                    // A null URL is passed on unchanged, and the no-image drawables below cover
                    // that case.
                    data(
                        checkPointImage?.imageUrl
                    )
                    target(
                        imageViewSpot
                    )
                    // true chooses the visited no-image drawable, while false and null both choose
                    // the not-visited one, so the fallback matches the stamped state.
                    placeholder(
                        checkPoint.checkInResult?.let { visited ->
                            // 訪問済みの場合
                            if (visited) {
                                // No Image ドローブルをセットする
                                R.drawable.ma_stamprally_spot_list_cell_visited_no_image
                            // 未訪問の場合
                            } else {
                                // No Image ドローブルをセットする
                                R.drawable.ma_stamprally_spot_list_cell_not_visited_no_image
                            }
                        } ?: run {
                            // 不明な場合
                            R.drawable.ma_stamprally_spot_list_cell_not_visited_no_image
                        }
                    )
                    // The error drawable uses the same choice as the placeholder, so a failed load
                    // looks the same as a missing image.
                    error(
                        checkPoint.checkInResult?.let { visited ->
                            // 訪問済みの場合
                            if (visited) {
                                // No Image ドローブルをセットする
                                R.drawable.ma_stamprally_spot_list_cell_visited_no_image
                            // 未訪問の場合
                            } else {
                                // No Image ドローブルをセットする
                                R.drawable.ma_stamprally_spot_list_cell_not_visited_no_image
                            }
                        } ?: run {
                            // 不明な場合
                            R.drawable.ma_stamprally_spot_list_cell_not_visited_no_image
                        }
                    )
                }.build()
            )

            // Overlay
            containerOverlay.apply {
                // Visible
                visibility = checkPoint.checkInResult?.let { visited ->
                    if (visited) {
                        // The overlay shows only for true. Because every bind sets visibility, a
                        // reused holder never keeps the previous spot's overlay.
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } ?: run {
                    // 不明な場合
                    View.GONE
                }
            }
            // Background
            viewOverlay.apply {
                // Design
                setBackgroundColor(
                    NautilusView.color.overlayDeep
                )
            }
            // Foreground
            imageViewOverlay.apply {
                // Image
                setImageResource(R.drawable.ma_stamprally_spot_list_overlay_visited)
            }

            // Divider
            divider.apply {
                // Design
                setBackgroundColor(
                    NautilusView.color.onFoundationModestSeparateThin
                )
            }

            // Title
            textViewTitle.apply {
                // Design
                setTextColor(
                    NautilusView.color.onFoundation
                )
                // Text
                text = checkPoint.checkPointName
            }

            // Container
            root.apply {
                // Design
                setCardBackgroundColor(
                    NautilusView.color.foundation
                )

                // The shadow colour goes through NautilusColor.deleteAlphaChannel, and the same
                // value feeds both the ambient and the spot shadow, as in the prize rows.
                with(NautilusColor.deleteAlphaChannel(NautilusView.color.shadow)) {
                    outlineAmbientShadowColor = this
                    outlineSpotShadowColor = this
                }
                // Click
                setOnClickListener {
                    // Analytics
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.TapStampRallySpot(
                            checkPoint.spotId,
                            checkPoint.checkPointName
                        )
                    )
                    // コールバック呼び出し
                    onSpotListItemClickListener.onItemClick(
                        checkPoint.spotId
                    )
                }
            }
        }
    }
}
