/*
 * Replaces whatever the given container holds with a freshly built banner carousel and wires its
 * click callbacks. In-app link clicks are logged and, when they carry a transition parameter,
 * routed through app navigation, while external and internal web link clicks are only logged.
 */
package custom.top

import android.content.Context
import android.widget.FrameLayout
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.tools.logging.Plank
import custom.extention.navigate

internal suspend fun addBannerCarousel(
    frameLayout: FrameLayout,
    context: Context,
) {
    // Clearing first keeps repeated calls from stacking several carousels inside the same
    // container.
    frameLayout.removeAllViews()
    val nautilusBannerCarouselView: NautilusBannerCarouselView =
        NautilusBanner.getBannerCarouselView(context)
    nautilusBannerCarouselView.setBannerActionListener(
        object : NautilusBannerViewActionListener {
            override fun onClickBannerInAppLink(
                banner: Banner,
                link: NautilusBannerAppLink,
            ) {
                Plank.d("[onClickBannerInAppLink] link: ${link.transParam}")
                // A null transParam produces only the log line and no navigation.
                link.transParam?.let { NautilusNavigation.navigate(it) }
            }

            override fun onClickBannerExternalLink(
                banner: Banner,
                link: NautilusBannerWebLink,
            ): Boolean {
                Plank.d("[onClickBannerExternalLink] link: ${link.linkUrl}")
                // The Boolean result goes back to the carousel view, and both web-link handlers
                // return false after logging.
                return false
            }

            override fun onClickBannerInternalLink(
                banner: Banner,
                link: NautilusBannerWebLink,
            ): Boolean {
                Plank.d("[onClickBannerInternalLink] link: ${link.linkUrl}")
                return false
            }
        },
    )
    frameLayout.addView(nautilusBannerCarouselView)
}
