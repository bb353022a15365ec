/*
 * Starts the SDK against a stub server whose URL is handed over through the ma.api.server system
 * property, then checks the device registration request it sends. The property is set before the
 * SDK starts and cleared after each test, so a later test does not point at a stopped server.
 */
package com.seldedex.ma2.core

import android.app.Application
import com.seldedex.ma2.ShellTestSupport
import com.seldedex.ma2.identify.NautilusIdentify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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
        assertEquals("ok", ShellTestSupport.startSdk())
        // single fails if get_pid was requested more than once, or not at all, during start.
        val request = server.received.single { it.endpoint() == "get_pid" }
        assertEquals("api.example", request.host)
        assertEquals("/api/prd/1/get_pid", request.path)
        assertEquals("garvafen-app-key", request.headers["x-dearone-secret"])
        // The pid and the shop account app id are read back after start completed, so they reflect
        // what the SDK took from the server's answers.
        assertTrue(NautilusIdentify.pId.startsWith("P"))
        assertEquals(1201, NautilusIdentify.shopAccountAppId)
    }
}
