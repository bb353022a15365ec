/*
 * Loads the banners for the current category in a coroutine on the main dispatcher, fetches each
 * banner's image with the Coil loader from ImagingUtil, then inflates one item view per kept
 * banner into the list container. Detaching cancels a load that is still running and sets a flag,
 * and the next attach calls initialize again to restart it. A display action log is stored for
 * every fetched banner before the items are added.
 */
package com.seldedex.ma2.banner.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import coil.request.ImageRequest
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerActionType
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.databinding.ViewBannerItemBinding
import com.seldedex.ma2.banner.databinding.ViewBannerListBinding
import com.seldedex.ma2.util.imaging.ImagingUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Banner view to display list banners.
 */
class NautilusBannerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractNautilusBannerView(context, attrs, defStyleAttr) {

    private val binding =
        ViewBannerListBinding.inflate(LayoutInflater.from(context), this, true)

    private var loadJob: Job? = null
    /**
     * Set only when a detach cancelled a job that was still active.
     */
    private var restartLoadOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartLoadOnAttach) {
            restartLoadOnAttach = false
            // Restarts the whole load from the beginning, with fresh listener callbacks.
            initialize()
        }
    }

    override fun onDetachedFromWindow() {
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
                restartLoadOnAttach = true
            }
        }
        loadJob = null
        super.onDetachedFromWindow()
    }

    override fun initialize() {
        val handler = CoroutineExceptionHandler { _, e ->
            eventListener?.onFailure(e)
        }

        // Each call creates its own scope. The only cancellation path is loadJob in
        // onDetachedFromWindow, and uncaught exceptions reach the handler as onFailure.
        loadJob = CoroutineScope(Job() + Dispatchers.Main).launch(handler) {
            eventListener?.onStartBannerLoad()

            val bannerList: List<Banner> = NautilusBanner.getBannerList(category?.categoryId)
            val imageList: MutableList<Pair<Banner, Drawable?>> = mutableListOf()
            bannerList.forEach { banner ->
                val path = banner.imagePath
                if (path != null) {
                    val imageLoader = ImagingUtil.getImageLoader(context)
                    val request = ImageRequest.Builder(binding.root.context).data(path).build()
                    // Suspends until the request finishes. If it yields no drawable, the banner
                    // keeps a null slot only when the placeholder option is on; otherwise it is
                    // dropped.
                    val drawable = imageLoader.execute(request).drawable
                    if (drawable != null) {
                        imageList.add(banner to drawable)
                    } else if (config.listShowPlaceholderImageIfNoBanners) {
                        imageList.add(banner to null)
                    }
                } else {
                    // Banners without an image get a placeholder slot when configured
                    if (config.listShowPlaceholderImageIfNoBanners) {
                        imageList.add(banner to null)
                    }
                }
            }

            eventListener?.onFinishBannerLoad()

            // Logs every banner returned by getBannerList, including ones dropped above for
            // lacking an image.
            storeBannerActionLogForDisplay(bannerList)

            imageList.forEachIndexed { index, (banner, drawable) ->
                val bannerItemBinding = ViewBannerItemBinding.inflate(
                    LayoutInflater.from(context), this@NautilusBannerListView, false)
                val itemImage = bannerItemBinding.itemImage
                if (drawable != null) {
                    itemImage.setImageDrawable(drawable)
                } else {
                    itemImage.setImageResource(config.noImageDrawable)
                }
                // Converts the configured spacing from dp to pixels: a density of 2.0 with a
                // spacing of 8 gives 16.0, which toInt truncates to 16 px.
                val spacingPx =
                    itemImage.context.resources.displayMetrics.density * config.listDefaultSpacing
                val spacing = spacingPx.toInt()
                // The last item gets no bottom padding, so spacing appears only between items.
                if (index == imageList.lastIndex) {
                    itemImage.setPadding(0, 0, 0, 0)
                } else {
                    itemImage.setPadding(0, 0, 0, spacing)
                }
                val root = bannerItemBinding.constraint
                root.setOnClickListener {
                    // index counts positions in imageList rather than bannerList, so the two
                    // differ once any banner has been dropped.
                    onItemClickFromLinkType(
                        NautilusBasicAnalyticsEvent.BannerDisplayedType.LIST,
                        index,
                        banner
                    )
                }
                binding.list.addView(root)
            }
        }
    }

    private fun storeBannerActionLogForDisplay(bannerList: List<Banner>) {
        bannerList.forEach { banner ->
            storeBannerActionLog(BannerActionType.DISPLAY, banner)
        }
    }
}
