/*
 * Checks the launch screen against a stub server that reports a newer app version as the newest
 * one. The screen shows a dialog and starts nothing until the dialog is answered, and declining
 * with the negative button leads on to the introduction. The server is started once for the class
 * and stopped, together with Koin, after its last test. Before the splash is finished, the test
 * waits until the application has logged the expected number of onAppUpdateAvailable answers, then
 * calls ShellTestSupport.appAnswered.
 */
package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.Intent
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import custom.CustomTestSupport
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.seldedex.ma2.app.MAApplication"], shadows = [ShellShadowMAApplication::class])
class OptionalUpdateTest {

    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Only the newest version is set here, with no required one.
            server = CustomTestSupport.startServer().also { it.shell.newestAppVersion = "9.0.0" }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            CustomTestSupport.stop(server)
            // Stopping Koin after the server lets the next test class's application start it
            // afresh.
            org.koin.core.context.GlobalContext.stopKoin()
        }
    }

    /** A newer optional version: the splash offers the update and, when declined, goes on to the introduction. */
    @Test
    fun declinedUpdateGoesOnToTheIntroduction() {
        val app = RuntimeEnvironment.getApplication() as MAApplication
        // the version checks: the app's own, and the splash's if the SDK is already up
        val checks = if (app.isInitialized().get()) 2 else 1
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        ShellTestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertNull(shadowOf(splash).peekNextStartedActivityForResult())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShellTestSupport.idleUntil { shadowOf(splash).peekNextStartedActivityForResult() != null }
        assertEquals(NautilusIntroductionActivity::class.java.name, shadowOf(splash).nextStartedActivityForResult.intent.component?.className)
        // The count must match exactly: with the SDK already up it waits for two logged answers,
        // otherwise for one.
        ShellTestSupport.idleUntil { ShadowLog.getLogsForTag("Nautilus").count { it.msg == "onAppUpdateAvailable" } == checks }
        ShellTestSupport.appAnswered()
        splash.finish()
    }
}
