package custom

import android.content.Context
import android.os.Looper
import com.seldedex.ma2.ShellTestSupport.logged
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusGlobalEventListener
import custom.utils.PreferencesManager
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.FakeAndroidKeyStore
import stubserver.StubServer

/** The server stand-in, the SDK start and the app's own preferences for the custom part's tests. */
object CustomTestSupport {

    fun startServer(): StubServer {
        FakeAndroidKeyStore.install()
        return StubServer(0).start().also { System.setProperty("ma.api.server", it.url()) }
    }

    fun stop(server: StubServer) {
        System.clearProperty("ma.api.server")
        server.stop()
    }

    /** Starts the SDK as MAApplication does (for tests run under a plain Application). */
    fun startSdk() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesManager.init(app)
        var outcome: String? = null
        NautilusApp.initialize(
            app,
            NautilusAppConfig.Builder().setEnvironment(DevelopmentEnvironment.PUBLIC_PRODUCTION).build(),
            object : NautilusGlobalEventListener {
                override fun onNautilusInitialized() { outcome = "ok" }
                override fun onNautilusInitializeFailed(throwable: Throwable) { outcome = "failed:$throwable" }
            }
        )
        until { outcome != null }
        assertEquals("ok", outcome)
        NautilusConfig.activate()
    }

    /** A logged-in member, as the web view's cookie capture leaves it. */
    fun login(anpassNo: String, ecId: String, savedAtMillis: Long = System.currentTimeMillis()) {
        RuntimeEnvironment.getApplication().getSharedPreferences("GarvaFen", Context.MODE_PRIVATE).edit()
            .putString("GarvaFenAnpassNo", anpassNo)
            .putString("GarvaFenECID", ecId)
            .putString("GarvaFenLatestUpdateSystemTimeMillis", savedAtMillis.toString())
            .commit()
    }

    /** Waits for the end of the login's sync with the server (MALoginStatusManager): push target, favourites and opt1 answered, whatever the answer. */
    fun untilLoginSynced() = until {
        logged("[registerPushTargetManageCodeIfNeeded] on") > 0 && logged("[addFavoriteShop] on") > 0 && logged("[setAppAttributeOpt] on") > 0
    }

    /** Runs the main looper for a while, for answers that should change nothing. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun until(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
