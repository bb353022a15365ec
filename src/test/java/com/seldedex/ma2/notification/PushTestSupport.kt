package com.seldedex.ma2.notification

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Waiting for the app's background work; the server stand-in for each test class. */
object PushTestSupport {
    fun startServer(): StubServer =
        StubServer(0).start().also { System.setProperty("ma.api.server", it.url()) }

    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // advancing the clock also runs the frame callbacks (layout)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The manifest's providers (androidx.startup for WorkManager, Firebase) start as at a process
     * start. This host makes them only when first asked, leaves the application's process name
     * (Android's default: the package) unset, and keeps the FirebaseApp and FCM token store of an
     * earlier test's application.
     */
    fun startProviders(app: Application) {
        app.applicationInfo.processName = app.packageName
        FirebaseApp.clearInstancesForTest()
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        listOf("com.garvafen.firebaseinitprovider", "com.garvafen.androidx-startup").forEach {
            app.contentResolver.acquireContentProviderClient(it)?.close()
        }
    }

    /** The SDK start as MAApplication does it. */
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
