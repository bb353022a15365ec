package com.seldedex.ma2

import android.os.Looper
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers of the app shell's tests. */
object ShellTestSupport {

    /** Runs the main looper until [done] or 10 s pass (background calls post back to it). */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the SDK core as the app does and waits for the outcome ("ok" or "failed:..."). */
    fun startSdk(): String? {
        var outcome: String? = null
        NautilusApp.initialize(
            RuntimeEnvironment.getApplication(),
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { outcome = "ok" }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "failed:$throwable" }
            }
        )
        idleUntil { outcome != null }
        return outcome
    }
}
