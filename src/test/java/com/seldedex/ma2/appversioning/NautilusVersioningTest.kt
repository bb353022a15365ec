/*
 * Runs the SDK's version check against a fresh stub server for each test. The server's address
 * reaches the SDK through a system property, which is set before the SDK starts and cleared after
 * the test. check() turns whichever callback answers into a short outcome string and waits for it.
 * The first test raises the server's newest and then required versions step by step to get each
 * verdict, and the second stops the server to get a failure.
 */
package com.seldedex.ma2.appversioning

import android.app.Application
import com.seldedex.ma2.ShellTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NautilusVersioningTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(0).start()
        System.setProperty("ma.api.server", server.url())
        assertEquals("ok", ShellTestSupport.startSdk())
    }

    @After
    fun tearDown() {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    private fun check(): String {
        var outcome = ""
        NautilusVersioning.checkVersion(object : NautilusVersioning.Callback {
            override fun onNoUpdateAvailable() { outcome = "none" }
            override fun onAppUpdateRequired() { outcome = "required" }
            override fun onAppUpdateAvailable() { outcome = "available" }
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) { outcome = "api:${error.errorMessage}" }
            override fun onFailureCheckAppVersion(exception: Exception) { outcome = "failed:$exception" }
        })
        // Every callback sets a non-empty outcome, so the wait ends on whichever one answers.
        ShellTestSupport.idleUntil { outcome.isNotEmpty() }
        return outcome
    }

    /** The version check asks the server with the app's version (1.0.0) and reports its verdict. */
    @Test
    fun versionCheckFollowsTheReleasedVersions() {
        assertEquals("none", check())
        server.shell.newestAppVersion = "1.2.0"
        assertEquals("available", check())
        server.shell.requiredAppVersion = "1.1.0"
        // Required wins over available: with the newest at 1.2.0 and the required at 1.1.0, an app
        // at 1.0.0 gets the required verdict.
        assertEquals("required", check())
        // The last request the server received carries the app's own version.
        assertEquals("1.0.0", server.received.last().json().get("a_app_version").asString)
    }

    /** No server answer is a failure, not a verdict. */
    @Test
    fun unreachableServerIsAFailure() {
        server.stop()
        assertEquals(true, check().startsWith("failed:"))
    }
}
