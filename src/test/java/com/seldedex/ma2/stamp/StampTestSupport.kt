package com.seldedex.ma2.stamp

import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StampStub
import stubserver.StubServer

/** The server stand-in and the SDK started against it, as the app starts them. */
object StampTestSupport {

    fun start(): StubServer {
        val server = StubServer(0).start()
        System.setProperty("ma.api.server", server.url())
        var done = false
        NautilusApp.initialize(
            RuntimeEnvironment.getApplication(),
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { done = true }
                override fun onNautilusInitializeFailed(throwable: Throwable) { throw throwable }
            }
        )
        waitFor("SDK start") { done }
        // as MAApplication.onNautilusInitialized does
        NautilusConfig.activate()
        return server
    }

    fun stop(server: StubServer) {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    fun stamps(server: StubServer): StampStub = StampStub.of(server)

    /** Runs the main looper until [condition] holds (server answers come on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Starts the screen an intent names, as the system would. */
fun launch(intent: android.content.Intent): android.app.Activity {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
    return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get()
}

/** Lays a list out on a phone-sized screen so its rows exist. */
fun layOut(view: android.view.View) {
    val spec = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
    view.measure(spec(1080), spec(4000))
    view.layout(0, 0, 1080, 4000)
}

/**
 * The fused location client gives no fix under Robolectric: grants the permission, lets [request]
 * ask [screen] for the location, and hands the screen's pending request a fix, as the device would.
 */
fun checkInAt(screen: android.app.Activity, latitude: Double, longitude: Double, request: () -> Unit) {
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
    )
    request()
    val field = screen.javaClass.getDeclaredField("locationCallback").apply { isAccessible = true }
    val pending = field.get(screen) as com.seldedex.ma2.core.location.NautilusLocationProvider.Callback
    // answered once, as the screen's own location listener does
    field.set(screen, null)
    pending.onSuccessUpdateLocation(android.location.Location("fused").apply { this.latitude = latitude; this.longitude = longitude })
}
