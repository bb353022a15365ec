package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.LotteryDetailNavParams
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import com.seldedex.ma2.view.TopFragment
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import custom.extention.navigate
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.navigation.fragment.NavHostFragment
import custom.CustomTestSupport
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import stubserver.PushStub
import stubserver.StubServer

/** The app shell's jobs, from the app's start (MAApplication.onCreate under the stand-in server). */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class AppStartTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CustomTestSupport.startServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            CustomTestSupport.stop(server)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as MAApplication

    /** The screens a test opened; finished afterwards, as leaving the app would. */
    private val opened = mutableListOf<android.app.Activity>()

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { opened += it; if (it is MainActivity) ShellTestSupport.topLoaded(server, it) }

    /** The next screen started, passing over permission requests (MainActivity asks for them as it pleases). */
    private fun nextScreen(activity: android.app.Activity): Intent? {
        var next = shadowOf(activity).nextStartedActivity
        while (next?.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS) next = shadowOf(activity).nextStartedActivity
        return next
    }

    /** How many answers [outcome] of the version check have reached the application (its log: the app turns it off, setUp on). */
    private fun checkAnswers(outcome: String) = ShadowLog.getLogsForTag("Nautilus").count { it.msg == outcome }

    @Before
    fun setUp() {
        Plank.logLevel = LogLevel.Debug
        ShellTestSupport.idleUntil { app.isInitialized().get() }
    }

    @After
    fun tearDown() {
        ShellTestSupport.appAnswered()
        // Koin is process-wide; each test's application starts it again.
        org.koin.core.context.GlobalContext.stopKoin()
        opened.forEach { it.finish() }
    }

    /** onCreate starts the SDK: device ids, version check, device registration at the server. */
    @Test
    fun appStartSetsUpTheSdk() {
        assertTrue(app.isInitialized().get())
        ShellTestSupport.idleUntil { checkAnswers("onNoUpdateAvailable") == 1 }
        val endpoints = server.received.map { it.endpoint() }
        assertTrue(endpoints.toString(), "get_pid" in endpoints && "check_app_version" in endpoints)
        // the push server knows the device under the id the identify API gave it
        ShellTestSupport.idleUntil { NautilusNotification.notificationDeviceId != null }
        val device = PushStub.last.devices[NautilusNotification.notificationDeviceId]!!
        assertEquals(NautilusIdentify.getCurrentUser()?.pId, device.pId)
        assertTrue(NautilusNavigation.navigateOriginal("lottery:3"))
    }

    /** An SDK start refused as restricted while no screen is up: the next screen shows the restricted notice. */
    @Test
    fun restrictedStartWithNoScreenShowsTheNoticeOnTheNextScreen() {
        app.onNautilusInitializeFailed(NautilusIllegalStateException("NautilusApp"))
        open(android.app.Activity::class.java)
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(com.seldedex.ma2.R.string.ma2_app_restricted_error_dialog_message), notice?.let { shadowOf(it).message?.toString() })
    }

    private fun launchSplash(intent: Intent = Intent(app, SplashActivity::class.java)) = open(SplashActivity::class.java, intent)

    /**
     * A first-time user gets the introduction once, then the main screen; the next start goes straight in.
     * The SDK is up (its version check answered) before the launch screen opens, which checks again.
     */
    @Test
    fun firstStartShowsTheIntroductionThenMain() {
        ShellTestSupport.idleUntil { checkAnswers("onNoUpdateAvailable") == 1 }
        val splash = launchSplash()
        ShellTestSupport.idleUntil { checkAnswers("onNoUpdateAvailable") == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        val intros = generateSequence { shadowOf(splash).nextStartedActivityForResult }.toList()
        assertEquals(listOf(NautilusIntroductionActivity::class.java.name), intros.map { it.intent.component?.className })
        while (shadowOf(splash).nextStartedActivity != null) Unit
        shadowOf(splash).receiveResult(intros.single().intent, android.app.Activity.RESULT_OK, Intent())
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val screens = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertEquals(listOf(MainActivity::class.java.name), screens.map { it.component?.className })
        assertEquals(AppRunningState.NORMAL_LAUNCH, AppSettings.runningState)

        val again = launchSplash()
        ShellTestSupport.idleUntil { shadowOf(again).peekNextStartedActivity() != null && checkAnswers("onNoUpdateAvailable") == 3 }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    /** The tabs the config names; tab 1 the top screen, tab 3 opens outside, tab 4 asks for login. */
    @Test
    fun mainTabsFollowTheConfig() {
        val main = open(MainActivity::class.java)
        val tabs = main.findViewById<BottomNavigationView>(com.seldedex.ma2.R.id.home_navigation)
        assertEquals(listOf("トップ", "クーポン", "オンラインストア", "My家電", "修理依頼"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        val host = main.supportFragmentManager.findFragmentById(com.seldedex.ma2.R.id.home_main_content_view) as NavHostFragment
        assertTrue(host.childFragmentManager.fragments.any { it is TopFragment })
        tabs.selectedItemId = MainActivity.nav_graph.dest.tab3
        val outside = nextScreen(main)
        assertEquals(Intent.ACTION_VIEW, outside?.action)
        assertEquals(MainActivity.nav_graph.dest.tab1, tabs.selectedItemId)
        tabs.selectedItemId = MainActivity.nav_graph.dest.tab4
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals(MainActivity.nav_graph.dest.tab1, tabs.selectedItemId)
    }

    /** A URL and a web: key open the in-app browser, the key through the redirector with the user's ids. */
    @Test
    fun webRoutesOpenTheInAppBrowser() {
        val main = open(MainActivity::class.java)
        assertTrue(NautilusNavigation.navigate("https://www.example.com/repair"))
        val page = open(NautilusInAppBrowserActivity::class.java, nextScreen(main)!!)
        assertEquals("https://www.example.com/repair", loadedUrl(page))
        assertTrue(NautilusNavigation.navigate("web:faq_garvafen"))
        val redirect = Uri.parse(loadedUrl(open(NautilusInAppBrowserActivity::class.java, nextScreen(page)!!)))
        assertEquals("faq_garvafen", redirect.getQueryParameter("key"))
        assertEquals(NautilusIdentify.getCurrentUser()?.pId, redirect.getQueryParameter("pid"))
    }

    private fun loadedUrl(browser: NautilusInAppBrowserActivity): String? =
        shadowOf(browser.findViewById<WebView>(com.seldedex.ma2.view.R.id.fniab_browser)).lastLoadedUrl

    /** Coupons and stamps wait for login (custom.extention.navigate); unknown paths are refused. */
    @Test
    fun loginGateAndUnknownPaths() {
        val main = open(MainActivity::class.java)
        assertFalse(NautilusNavigation.navigate("stamp"))
        assertNull(nextScreen(main))
        custom.CustomTestSupport.login("1111222233334", "EC%2B1003")
        assertTrue(NautilusNavigation.navigate("stamp"))
        assertEquals(StampCardListWithGpsActivity::class.java.name, nextScreen(main)?.component?.className)
        assertFalse(NautilusNavigation.navigate("no_such_screen"))
        assertFalse(NautilusNavigation.navigate("lottery:"))
        assertNull(nextScreen(main))
    }

    /** Runs the splash with [intent] as a returning user, then the main screen it opens; gives the screen that opens next. */
    private fun throughSplash(intent: Intent): Intent {
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        val splash = launchSplash(intent)
        // the splash checks the version too (the app's own check answered first)
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivity() != null && checkAnswers("onNoUpdateAvailable") == 2 }
        val main = open(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        return nextScreen(main)!!
    }

    /** A deep link with the app's scheme is carried through the splash to the main screen, which opens it. */
    @Test
    fun deepLinkOpensItsScreen() {
        val next = throughSplash(Intent(Intent.ACTION_VIEW, Uri.parse("garvafen://lottery/3")))
        assertEquals(NautilusLotteryDetailViewActivity::class.java.name, next.component?.className)
        assertEquals(3, LotteryDetailNavParams.parse(next.extras).lotteryId)
    }

    /** A notification tap opens the push's path and logs the open at the push server. */
    @Test
    fun pushTapOpensItsPathAndLogsTheOpen() {
        ShellTestSupport.idleUntil { NautilusNotification.notificationDeviceId != null }
        val next = throughSplash(app.provideIntent("lottery:3", "1004", "1", "店舗リニューアルのお知らせ")!!)
        assertEquals(NautilusLotteryDetailViewActivity::class.java.name, next.component?.className)
        // the open's answer: the app logs its date
        ShellTestSupport.idleUntil { ShadowLog.getLogsForTag("Nautilus").any { it.msg.matches(Regex("succeeded:\\d.*")) } }
        assertEquals(1004, PushStub.last.opens.single().get("n_push_id").asInt)
    }

    /** A main screen opened from a notification and then rebuilt (as on a rotation) does not open the push's path again. */
    @Test
    fun pushLaunchIsNotRepeatedWhenTheMainScreenIsRebuilt() {
        val launch = Intent(app, MainActivity::class.java).putExtras(LaunchedParams.createBundle("lottery:3", null, null, null))
        val screen = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        opened += screen.get()
        ShellTestSupport.topLoaded(server, screen.get())
        assertEquals(NautilusLotteryDetailViewActivity::class.java.name, nextScreen(screen.get())?.component?.className)
        screen.recreate()
        opened += screen.get()
        ShellTestSupport.topLoaded(server, screen.get())
        assertNull(nextScreen(screen.get()))
    }
}
