/*
 * Puts the SDK's banner carousel into a bare activity and waits for the two banners the stub
 * server publishes. It taps each page: the in-app link reaches the listener, and the web link
 * starts an activity whose data is the link. It then waits until the server has received the
 * expected action log entries for both banners, and until a flush of the action log reports that
 * it is done.
 */
package com.seldedex.ma2.banner

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.coupon.PartTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerJobsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = PartTestSupport.start()
    }

    @After
    fun tearDown() = PartTestSupport.stop(server)

    @Test
    fun carouselShowsPublishedBannersAndATapOpensItsLink() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val carousel = NautilusBanner.getBannerCarouselView(activity)
        val inAppLinks = mutableListOf<Pair<Int, String?>>()
        carousel.setBannerActionListener(object : NautilusBannerViewActionListener {
            // Returning false leaves web links to the carousel, which the later assertion shows
            // starting an activity with the link as its data.
            override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink) = false
            override fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink) = false
            override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
                inAppLinks.add(banner.bannerId to link.transParam)
            }
        })
        activity.setContentView(carousel)
        PartTestSupport.until { carousel.bannerCount == 2 }
        val pager = carousel.findViewById<ViewPager2>(R.id.pager)
        // ViewPager2's first child is its inner RecyclerView, which exposes page view holders by
        // adapter position.
        val pages = pager.getChildAt(0) as RecyclerView
        PartTestSupport.until { pages.findViewHolderForAdapterPosition(0) != null }

        // Sorted by sort number: the in-app link first, then the external one.
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf(802 to "common_coupon"), inAppLinks)
        // Without smooth scrolling, the second page is laid out without waiting for an animation.
        pager.setCurrentItem(1, false)
        PartTestSupport.until { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://shop.example/sale", shadowOf(activity).nextStartedActivity.dataString)

        // Each banner's display and each tap reach the server.
        PartTestSupport.until {
            // Entries are gathered across all set_banner_action_log requests, since they may be
            // split over several sends. containsAll ignores both order and duplicates.
            server.received.filter { it.endpoint() == "set_banner_action_log" }
                .flatMap { it.json().getAsJsonArray("banner_view_log_list") }
                .map { it.asJsonObject["banner_id"].asInt to it.asJsonObject["action_type"].asInt }
                .containsAll(listOf(802 to 1, 801 to 1, 802 to 2, 801 to 2))
        }
        // The logs are sent one send at a time: a flush answers once the send in flight has ended.
        var flushed = false
        // The flag is set only by the flush callback.
        NautilusBanner.flushBannerActionLog { flushed = true }
        PartTestSupport.until { flushed }
    }
}
