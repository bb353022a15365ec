/*
 * Checks the in-app message shown when the top screen opens, with the application class and the
 * interstitial ad class instrumented and shadowed. CountingInterstitial counts preload calls and
 * then runs the real preload, so a test can tell whether the top screen went on to its ads. One
 * server serves the whole class. Each test grants permissions, marks the favourite-shop prompt as
 * seen and resets the count, then opens the main screen. It then checks the dialog, the started
 * activity, the logs the server received for this device and the preload count.
 */
package com.seldedex.ma2.messaging

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.ShellShadowMAApplication
import com.seldedex.ma2.identify.NautilusIdentify
import custom.CustomTestSupport
import custom.top.CustomTopFragmentTest
import custom.utils.PreferencesManager
import io.dearone.arutana.interstitial.ArutanaInterstitial
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import stubserver.MessagingStub
import stubserver.StubServer

/** In-app messages on the top screen's ShowTopPage event, from the app's start, against the stand-in's messages. */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.seldedex.ma2.app.MAApplication", "io.dearone.arutana.interstitial.ArutanaInterstitial"],
    shadows = [ShellShadowMAApplication::class, InAppMessageTest.CountingInterstitial::class]
)
class InAppMessageTest {

    /** Counts the interstitial ads asked for; the ad stand-in answers as always (no ad). */
    @Implements(ArutanaInterstitial::class)
    class CountingInterstitial {
        @RealObject
        lateinit var real: ArutanaInterstitial

        @Implementation
        fun preload() {
            preloads++
            reflector(InterstitialReflector::class.java, real).preload()
        }

        @ForType(ArutanaInterstitial::class)
        interface InterstitialReflector {
            @Direct
            fun preload()
        }

        companion object {
            /**
             * This lives in a companion object, so it is shared by all shadow instances; setUp
             * sets it back to zero before each test.
             */
            var preloads = 0
        }
    }

    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() { server = CustomTestSupport.startServer() }

        @JvmStatic @AfterClass
        fun stopServer() = CustomTestSupport.stop(server)

        /**
         * The cast fails if the runner built an application of another class.
         */
        private val app get() = RuntimeEnvironment.getApplication() as MAApplication
    }

    @Before
    fun setUp() {
        // the top screen sends ShowTopPage once its permissions are given, and goes on to its ads
        // once the favourite-shop prompt has been seen
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION)
        PreferencesManager.setShowedFavoriteShopDialog(true)
        CountingInterstitial.preloads = 0
    }

    @After
    fun tearDown() {
        // stopKoin stops Koin's global context, so the next test can start Koin again without it
        // already running.
        ShellTestSupport.appAnswered()
        org.koin.core.context.GlobalContext.stopKoin()
    }

    private fun shownDialog(): AlertDialog {
        // Polls until the latest alert dialog is showing, then returns that same dialog.
        CustomTestSupport.until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** This device's logs at the stand-in: log type and button id. */
    private fun logs() = MessagingStub.last.logs.filter { it["pid"].asString == NautilusIdentify.pId }
        .map { it["log_type"].asInt to it["button_id"]?.asInt }.toSet()

    @Test
    fun theTopScreenShowsItsMessageAndTheButtonOpensItsPath() {
        CustomTopFragmentTest.openMain(server)
        val dialog = shownDialog()
        assertEquals("お気に入り店舗を登録しよう", shadowOf(dialog).title.toString())
        assertEquals("店舗を探す", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("閉じる", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // Cleared so that the next started activity, read below, is the one the button opened.
        shadowOf(app).clearNextStartedActivities()

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CustomTestSupport.settle(200)
        assertFalse(dialog.isShowing)
        // the message's path shop_search, as the app's routes open it
        assertEquals("BasicShopSearchWideMapActivity", shadowOf(app).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.'))
        // The logs are compared as a set, so their order and any repeats do not matter: types 1
        // and 2 with no button id, and type 3 with button 1.
        CustomTestSupport.until { logs() == setOf(1 to null, 3 to 1, 2 to null) }
        // No preload happened, so while the message was handled the top screen did not go on to
        // its ads.
        assertEquals(0, CountingInterstitial.preloads)
    }

    @Test
    fun withTheMessageClosedTheTopScreenAsksForTheInterstitial() {
        CustomTopFragmentTest.openMain(server)
        // The negative button closes the message, which logs only types 1 and 2 and no button
        // click.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        CustomTestSupport.until { logs() == setOf(1 to null, 2 to null) }
        assertEquals(0, CountingInterstitial.preloads)

        // the top screen again: its message is closed, so none is shown and the app is told
        CustomTopFragmentTest.openMain(server)
        // On the second open, the interstitial is preloaded at least once.
        CustomTestSupport.until { CountingInterstitial.preloads > 0 }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Exactly one type-1 log exists for this device across both opens, so the second open
        // logged no new display.
        assertEquals(1, MessagingStub.last.logs.count { it["pid"].asString == NautilusIdentify.pId && it["log_type"].asInt == 1 })
    }
}
