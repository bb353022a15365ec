/*
 * Shows a category's banners in a ViewPager2, one page per banner, with a page counter text below.
 * initialize loads the list on the main dispatcher through NautilusBanner.getBannerList and
 * replaces the adapter's data. It reports start, finish or failure to the event listener and
 * records a display action for each loaded banner. Detaching while a load is still running cancels
 * it, and the next attach starts it again.
 */
package com.seldedex.ma2.banner.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.dispose
import coil.request.ImageRequest
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerActionType
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.R
import com.seldedex.ma2.banner.databinding.ViewBannerItemBinding
import com.seldedex.ma2.util.imaging.ImagingUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Banner view showing one banner at a time, swiped sideways, with the page number below. A tap
 * opens the banner's link.
 */
class NautilusBannerCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractNautilusBannerView(context, attrs, defStyleAttr) {

    private val pager: ViewPager2
    private val pageIndicator: TextView
    /**
     * Backs the adapter; only initialize's coroutine changes it, on the main thread.
     */
    private val banners = mutableListOf<Banner>()
    private var loadJob: Job? = null
    /**
     * Set when a detach cancelled an active load, so that onAttachedToWindow knows to reload.
     */
    private var loadInterrupted = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_banner_carousel, this, true)
        pager = findViewById(R.id.pager)
        pageIndicator = findViewById(R.id.page_indicator)
        pager.adapter = BannerPageAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position is zero-based, so the first page reads 1 / n; with no banners the
                // text is empty.
                pageIndicator.text = if (banners.isEmpty()) "" else "${position + 1} / ${banners.size}"
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initialize() {
        // Cancels any earlier load before starting a new one.
        loadJob?.cancel()
        // Failures of getBannerList, including a module that is not ready, reach the listener's
        // onFailure through this handler.
        loadJob = CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, e -> eventListener?.onFailure(e) }) {
            eventListener?.onStartBannerLoad()
            val list = NautilusBanner.getBannerList(category?.categoryId)
            banners.clear()
            banners.addAll(list)
            pager.adapter?.notifyDataSetChanged()
            // For example, three banners show 1 / 3, and an empty list clears the counter.
            pageIndicator.text = if (list.isEmpty()) "" else "1 / ${list.size}"
            eventListener?.onFinishBannerLoad()
            // Runs after onFinishBannerLoad, once per loaded banner, with the display action type.
            list.forEach { storeBannerActionLog(BannerActionType.DISPLAY, it) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadInterrupted) {
            loadInterrupted = false
            initialize()
        }
    }

    override fun onDetachedFromWindow() {
        // Only a load still running counts as interrupted; a finished load is not repeated on the
        // next attach.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            loadInterrupted = true
        }
        super.onDetachedFromWindow()
    }

    /** Number of banners shown. */
    val bannerCount: Int get() = banners.size

    private inner class BannerPageAdapter : RecyclerView.Adapter<BannerPageAdapter.Holder>() {
        inner class Holder(val binding: ViewBannerItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            ViewBannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
                it.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        )

        override fun getItemCount() = banners.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val banner = banners[position]
            val image = holder.binding.itemImage
            // The placeholder is set first so a recycled holder does not keep the previous
            // banner's picture. With no image path, any pending request on the view is disposed.
            image.setImageResource(config.noImageDrawable)
            banner.imagePath?.let {
                ImagingUtil.getImageLoader(context).enqueue(
                    ImageRequest.Builder(context).data(it).target(image).error(config.noImageDrawable).build()
                )
            } ?: image.dispose()
            // bindingAdapterPosition is read at tap time, so the reported position matches the
            // holder's current place.
            holder.binding.constraint.setOnClickListener {
                onItemClickFromLinkType(NautilusBasicAnalyticsEvent.BannerDisplayedType.CAROUSEL, holder.bindingAdapterPosition, banner)
            }
        }
    }
}
