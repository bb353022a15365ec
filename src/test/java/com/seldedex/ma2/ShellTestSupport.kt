package com.seldedex.ma2

import android.os.Looper
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.ShellShadowMAApplication
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.view.TopFragment
import custom.repository.MemberCardColorRepository
import custom.top.CustomTopFragment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/** Helpers of the app shell's tests. */
object ShellTestSupport {

    /** Runs the main looper until [done] or 10 s pass (background calls post back to it). */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the SDK core as the app does and waits for the outcome ("ok" or "failed:..."). */
    fun startSdk(): String? {
        var outcome: String? = null
        NautilusApp.initialize(
            RuntimeEnvironment.getApplication(),
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { outcome = "ok" }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "failed:$throwable" }
            }
        )
        idleUntil { outcome != null }
        return outcome
    }

    /** Lines of the app's log (tag Nautilus; ShellShadowMAApplication turns it on) that start with [start]. */
    fun logged(start: String) = ShadowLog.getLogsForTag("Nautilus").count { it.msg.startsWith(start) }

    /** What the answer of the start's version check logs (MAApplication's own callbacks). */
    private val versionAnswers = setOf("onNoUpdateAvailable", "onAppUpdateRequired", "onAppUpdateAvailable", "onApiProcessFailureCheckAppVersion", "onFailureCheckAppVersion")

    /**
     * Ends a test under MAApplication: runs the main looper until the app's start is over (the version check's answer
     * logged, the device registered) and every analytics event of the test has had its in-app message answered and
     * the outcome (a dialog, or undisplayedInAppMessage) delivered, as ShellShadowMAApplication counts them.
     */
    fun appAnswered() {
        fun answered() = ShadowLog.getLogsForTag("Nautilus").any { it.msg in versionAnswers } && NautilusNotification.notificationDeviceId != null &&
            ShellShadowMAApplication.inAppEvents.get() == ShellShadowMAApplication.inAppOutcomes.get()
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil(::answered)
        assertTrue("the app's start and in-app messages answered", answered())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a top screen's first loads log as their answers come: its content lists and its info badge's (three each), the notification and info badges, the stamp cards, the favourite shops. */
    private val topAnswers = mapOf("[fetchTopContent] on" to 6, "[checkBadgeCount] notification" to 1, "[checkBadgeCount] content" to 1, "[checkStampCount] on" to 1, "[fetchFavoriteShop] on" to 1)

    /**
     * Waits until the first loads of the top screen in [main] (and of those opened before it in the test) are over:
     * each load's answer in the log, the coupons (with the member's badge) and the card colour (the stand-in's gold
     * period) taken over by the view model; the banners shown and their display logs answered: the stand-in has this
     * device's display logs for every banner list it gave (one per top screen), and a flush queued behind their
     * sending on NautilusBanner's lock has ended.
     */
    fun topLoaded(server: StubServer, main: MainActivity) {
        fun mine(endpoint: String) = server.received.filter { it.endpoint() == endpoint && it.json()["a_pid"]?.asString == NautilusIdentify.pId }
        fun displays() = mine("set_banner_action_log").sumOf { it.json()["banner_view_log_list"].asJsonArray.count { log -> log.asJsonObject["action_type"].asInt == 1 } }
        fun loaded(top: CustomTopFragment, tops: Int) = topAnswers.all { (start, n) -> logged(start) >= n * tops } &&
            (!top.viewModel.isLogin.value || logged("[checkBadgeCount] coupon") >= tops) && top.viewModel.couponList.value.isNotEmpty() &&
            top.viewModel.memberCardColor.value == MemberCardColorRepository.MemberCardColor.GOLD &&
            (main.findViewById<ViewGroup>(R.id.banner_container)?.getChildAt(0) as? NautilusBannerCarouselView)?.bannerCount?.let { it > 0 && displays() == it * tops } == true
        var top: CustomTopFragment? = null
        idleUntil {
            val tab1 = (main.supportFragmentManager.findFragmentById(R.id.home_main_content_view) as NavHostFragment?)
                ?.childFragmentManager?.fragments?.filterIsInstance<TopFragment>()?.singleOrNull()
            val host = tab1?.childFragmentManager?.findFragmentById(R.id.fragment_container) as NavHostFragment?
            top = host?.childFragmentManager?.fragments?.filterIsInstance<CustomTopFragment>()?.singleOrNull()
            top?.let { loaded(it, mine("get_banner_list").size) } == true
        }
        assertTrue("the top screen's first loads", loaded(top!!, mine("get_banner_list").size))
        val flushed = CountDownLatch(1)
        NautilusBanner.flushBannerActionLog { flushed.countDown() }
        assertTrue(flushed.await(10, TimeUnit.SECONDS))
    }
}
