package com.seldedex.ma2.coupon

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Starts the server stand-in, points the app at it and starts the SDK with the modules of the
 * manifest; [until] runs the main looper until a condition holds.
 */
object PartTestSupport {
    fun start(): StubServer {
        val server = StubServer(0).start()
        System.setProperty("ma.api.server", server.url())
        var outcome: String? = null
        NautilusApp.initialize(
            RuntimeEnvironment.getApplication(),
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { outcome = "ok" }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "failed:$throwable" }
            }
        )
        until { outcome != null }
        assertEquals("ok", outcome)
        NautilusConfig.activate()
        return server
    }

    fun stop(server: StubServer) {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    fun until(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Advancing the clock also runs the frame callbacks (layout, pre-draw).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** True when no coroutine that [models] launched is still running (fire-and-forget logs too). */
    fun idle(vararg models: ViewModel) = models.all { it.viewModelScope.coroutineContext.job.children.none() }
}
