package com.seldedex.ma2.notification

import android.os.Looper
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Waiting for the app's background work; the server stand-in for each test class. */
object PushTestSupport {
    fun startServer(): StubServer =
        StubServer(0).start().also { System.setProperty("ma.api.server", it.url()) }

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The app has started (MAApplication.onCreate) and registered the device at the server. */
    fun appStarted() {
        waitFor("the SDK and the device registration") {
            NautilusNotification.moduleStatus == NautilusModuleStatus.SUCCESS &&
                NautilusNotificationUi.moduleStatus == NautilusModuleStatus.SUCCESS &&
                !NautilusNotification.notificationDeviceId.isNullOrBlank()
        }
    }
}
