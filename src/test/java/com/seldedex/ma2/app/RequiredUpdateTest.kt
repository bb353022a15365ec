package com.seldedex.ma2.app

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import custom.CustomTestSupport
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class RequiredUpdateTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = CustomTestSupport.startServer().also { it.shell.requiredAppVersion = "2.0.0" }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            CustomTestSupport.stop(server)
            org.koin.core.context.GlobalContext.stopKoin()
        }
    }

    /** How many required-update answers of the version check have reached the application (its log: the app turns it off, the test on). */
    private fun requiredAnswers() = ShadowLog.getLogsForTag("Nautilus").count { it.msg == "onAppUpdateRequired" }

    /**
     * When the server requires a newer version, the launch screen shows one update dialog and goes no further.
     * The SDK is up (its version check answered) before the launch screen opens, which checks again.
     */
    @Test
    fun requiredUpdateStopsTheWayIn() {
        val app = RuntimeEnvironment.getApplication() as MAApplication
        Plank.logLevel = LogLevel.Debug
        ShellTestSupport.idleUntil { requiredAnswers() == 1 }
        // a screen that brings the process to the foreground also runs the app's foreground check, whose answer it logs with the screen
        val foregroundChecks = if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) 0 else 1
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        ShellTestSupport.idleUntil { requiredAnswers() == 2 && ShellTestSupport.logged("onAppUpdateRequired:") == foregroundChecks }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertNull(shadowOf(splash).peekNextStartedActivityForResult())
        assertNull(shadowOf(splash).peekNextStartedActivity())
        ShellTestSupport.appAnswered()
        splash.finish()
    }
}
