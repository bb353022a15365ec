package com.seldedex.ma2.app

import android.content.Intent
import com.seldedex.ma2.ShellTestSupport
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class RequiredUpdateTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            stubserver.FakeAndroidKeyStore.install()
            server = StubServer(0).start()
            server.shell.requiredAppVersion = "2.0.0"
            System.setProperty("ma.api.server", server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            System.clearProperty("ma.api.server")
            server.stop()
            org.koin.core.context.GlobalContext.stopKoin()
        }
    }

    /** Job 2: when the server requires a newer version, the launch screen shows the update dialog and goes no further. */
    @Test
    fun requiredUpdateStopsTheWayIn() {
        val app = RuntimeEnvironment.getApplication() as MAApplication
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        ShellTestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(splash).peekNextStartedActivityForResult())
        assertNull(shadowOf(splash).peekNextStartedActivity())
        splash.finish()
    }
}
