package com.seldedex.ma2.shop

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import com.seldedex.ma2.core.NautilusModuleStatus
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The SDK started against the stand-in server, as the app starts it (config activated once ready). */
abstract class ShopTestSupport {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        server = StubServer(0).start()
        System.setProperty("ma.api.server", server.url())
        var done = false
        // each test's application is a new process start for the SDK
        NautilusApp::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(NautilusApp, false)
        NautilusApp.initialize(
            app,
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { done = true }
                override fun onNautilusInitializeFailed(throwable: Throwable) { done = true }
            }
        )
        waitUntil { done }
        NautilusConfig.activate()
        assertTrue(NautilusShop.moduleStatus == NautilusModuleStatus.SUCCESS)
    }

    @After
    fun stopServer() {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    /** Runs the main looper until [condition] holds (the API calls run on IO threads). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** The device is at [lat],[lon] and the app may read it. */
    fun deviceAt(lat: Double, lon: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lon
                time = System.currentTimeMillis()
            }
        )
    }

    /** The shop ids the member (this device) keeps as favourites at the server. */
    fun serverFavorites(): Set<Int> = server.shop.favorites[NautilusShop.pId].orEmpty().toSet()

    companion object {
        /** A sandbox of their own (the SDK's objects keep their state between tests of one sandbox). */
        const val OWN_SANDBOX = "com.seldedex.ma2.shop.sandbox"
    }
}

/** The texts of every TextView under this view, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
