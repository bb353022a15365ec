/*
 * Registers an AlarmReceiver in Robolectric, sends it an alarm broadcast of type 0 after turning
 * on the calendar's today notification, and checks that the receiver went async and that its
 * pending result is finished. HTTPS traffic is sent through a proxy on a local port nothing
 * listens on, so the fetch fails quickly. The main looper is idled in a loop until the pending
 * result's future is done, and the proxy properties are cleared in finally.
 */
package com.lv.imanara.module.eventlist

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.lv.imanara.core.base.manager.ModuleSettingManager
import custom.utils.PreferencesManager
import custom.utils.SharedPreferencesUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmReceiverTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** Alarm type 0 fetches the calendar after onReceive returns: the broadcast stays open until the fetch has ended. */
    @Test
    fun theCalendarFetchKeepsTheBroadcastOpenUntilItEnds() {
        context.openFileOutput("ModuleSetting.xml", Context.MODE_PRIVATE).use {
            // The setting holds one list named garbage_correction_route_master with a single item.
            it.write("""<setting><list name="garbage_correction_route_master"><item id="1" order="1">a</item></list></setting>""".toByteArray())
        }
        ModuleSettingManager.getInstance().init(context)
        PreferencesManager.init(context)
        // Set only after PreferencesManager.init, which prepares the preferences this write goes
        // to.
        SharedPreferencesUtil.setBoolean(PreferencesManager.PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE, true)
        // The calendar request goes through a proxy on a closed local port, so it fails at once
        // and reaches no outside server.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        // The ServerSocket is closed when use ends, so nothing listens on closedPort; these
        // JVM-wide properties are read by Java's standard HTTP stack.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", closedPort.toString())
        val receiver = AlarmReceiver()
        // Registered in code as not exported, so only a broadcast carrying this app's package
        // reaches it.
        context.registerReceiver(receiver, IntentFilter("alarm"), Context.RECEIVER_NOT_EXPORTED)

        // setPackage limits delivery to this app, which the not-exported receiver needs.
        context.sendBroadcast(Intent("alarm").setPackage(context.packageName).putExtra("ALARM_TYPE", 0))
        // Idling the main looper delivers the broadcast and runs onReceive.
        shadowOf(Looper.getMainLooper()).idle()

        // wentAsync is true only if onReceive called goAsync.
        assertTrue(shadowOf(receiver).wentAsync())
        // originalPendingResult is the result goAsync handed out; the future of its shadow
        // completes when finish is called on it.
        val finished = Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(receiver).originalPendingResult).future
        try {
            // The loop has no time limit; each idle lets main-looper posts from the fetch run, so
            // finish can be reached.
            while (!finished.isDone) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            // Cleared in finally so a failing wait does not leave the proxy set for later tests.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }
}
