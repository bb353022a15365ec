package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import com.seldedex.ma2.view.TopFragment
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.navigation.fragment.NavHostFragment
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
            stubserver.FakeAndroidKeyStore.install()
            server = StubServer(0).start()
            System.setProperty("ma.api.server", server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("ma.api.server")
            server.stop()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as MAApplication

    /** The screens a test opened; finished afterwards, as leaving the app would. */
    private val opened = mutableListOf<android.app.Activity>()

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { opened += it }

    @Before
    fun setUp() {
        ShellTestSupport.idleUntil { app.isInitialized().get() }
    }

    @After
    fun tearDown() {
        // Koin is process-wide; each test's application starts it again.
        org.koin.core.context.GlobalContext.stopKoin()
        opened.forEach { it.finish() }
    }

    /** Job 1: onCreate starts the SDK: device ids, version check, device registration at the server. */
    @Test
    fun appStartSetsUpTheSdk() {
        assertTrue(app.isInitialized().get())
        ShellTestSupport.idleUntil { server.received.any { it.endpoint() == "check_app_version" } }
        val endpoints = server.received.map { it.endpoint() }
        assertTrue(endpoints.toString(), "get_pid" in endpoints && "check_app_version" in endpoints)
        assertTrue(NautilusNavigation.navigateOriginal("lottery:3"))
    }

    private fun launchSplash(intent: Intent = Intent(app, SplashActivity::class.java)) = open(SplashActivity::class.java, intent)

    /** Job 2: a first-time user gets the introduction, then the main screen; the next start goes straight in. */
    @Test
    fun firstStartShowsTheIntroductionThenMain() {
        val splash = launchSplash()
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivityForResult() != null }
        val intro = shadowOf(splash).nextStartedActivityForResult
        assertEquals(NautilusIntroductionActivity::class.java.name, intro.intent.component?.className)
        while (shadowOf(splash).nextStartedActivity != null) Unit
        shadowOf(splash).receiveResult(intro.intent, android.app.Activity.RESULT_OK, Intent())
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertEquals(AppRunningState.NORMAL_LAUNCH, AppSettings.runningState)

        val again = launchSplash()
        ShellTestSupport.idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    /** Job 3: the tabs the config names; tab 1 the top screen, tab 3 opens outside, tab 4 asks for login. */
    @Test
    fun mainTabsFollowTheConfig() {
        val main = open(MainActivity::class.java)
        val tabs = main.findViewById<BottomNavigationView>(com.seldedex.ma2.R.id.home_navigation)
        assertEquals(listOf("トップ", "クーポン", "オンラインストア", "My家電", "修理依頼"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        val host = main.supportFragmentManager.findFragmentById(com.seldedex.ma2.R.id.home_main_content_view) as NavHostFragment
        assertTrue(host.childFragmentManager.fragments.any { it is TopFragment })
        tabs.selectedItemId = MainActivity.nav_graph.dest.tab3
        val outside = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals(MainActivity.nav_graph.dest.tab1, tabs.selectedItemId)
        tabs.selectedItemId = MainActivity.nav_graph.dest.tab4
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals(MainActivity.nav_graph.dest.tab1, tabs.selectedItemId)
    }

    /** Jobs 4 and 5: paths open their screens; the web routes open the in-app browser; unknown paths are refused. */
    @Test
    fun routesOpenTheirScreens() {
        val main = open(MainActivity::class.java)
        assertTrue(NautilusNavigation.navigateOriginal("https://www.shop.example/page"))
        val web = shadowOf(main).nextStartedActivity
        assertEquals(NautilusInAppBrowserActivity::class.java.name, web.component?.className)
        assertEquals("https://www.shop.example/page", web.getStringExtra("url"))
        assertTrue(NautilusNavigation.navigateOriginal("web:faq_garvafen"))
        assertEquals("faq_garvafen", shadowOf(main).nextStartedActivity.getStringExtra("redirect_key"))
        assertFalse(NautilusNavigation.navigateOriginal("no_such_screen"))
        assertFalse(NautilusNavigation.navigateOriginal("common_coupon:"))
    }

    /** Job 4: a deep link with the app's scheme is carried through the splash to the main screen. */
    @Test
    fun deepLinkReachesTheMainScreen() {
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("garvafen://lottery/3"))
        val splash = launchSplash(link)
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("garvafen://lottery/3", next.getStringExtra("appLaunchUrlScheme"))
    }
}
