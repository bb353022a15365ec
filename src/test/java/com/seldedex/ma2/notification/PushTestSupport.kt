package com.seldedex.ma2.notification

import android.app.Application
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Waiting for the app's background work; the server stand-in for each test class. */
object PushTestSupport {
    fun startServer(): StubServer =
        StubServer(0).start().also { System.setProperty("ma.api.server", it.url()) }

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The SDK start as MAApplication does it, then the device registration. */
    fun startSdk(app: Application) {
        var outcome: String? = null
        NautilusApp.initialize(app, NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() {
                    NautilusConfig.activate()
                    outcome = "ok"
                }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "$throwable" }
            })
        waitFor("the SDK start") { outcome != null }
        assertEquals("ok", outcome)
        assertEquals(NautilusModuleStatus.SUCCESS, NautilusNotificationUi.moduleStatus)
    }
}
