package com.seldedex.ma2.core

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.seldedex.ma2.identify.NautilusIdentify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NautilusAppTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(0).start()
        System.setProperty("ma.api.server", server.url())
    }

    @After
    fun tearDown() {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    /** SDK start: the config is read, and the device gets its ids from the server through the setting. */
    @Test
    fun initializeRegistersTheDeviceAtTheServer() {
        var outcome: String? = null
        NautilusApp.initialize(
            RuntimeEnvironment.getApplication(),
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { outcome = "ok" }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "failed:$throwable" }
            }
        )
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("ok", outcome)
        val request = server.received.single { it.endpoint() == "get_pid" }
        assertEquals("api.example", request.host)
        assertEquals("/api/prd/1/get_pid", request.path)
        assertEquals("garvafen-app-key", request.headers["x-dearone-secret"])
        assertTrue(NautilusIdentify.pId.startsWith("P"))
        assertEquals(1201, NautilusIdentify.shopAccountAppId)
    }
}
