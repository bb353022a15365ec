/*
 * Gets FusedAirStampManager through an activity, destroys that activity, and reads the manager's
 * private mContext by reflection to check it is the application object.
 */
package com.lv.imanara.module.stamp

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FusedAirStampManagerTest {

    /** The process-wide manager holds the application, not the activity that first asked for it. */
    @Test
    fun keepsTheApplicationNotTheActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val manager = FusedAirStampManager.getInstance(controller.get())
        // The activity is destroyed before the check; assertSame compares identity, so only the
        // exact application object passes.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        val context = FusedAirStampManager::class.java.getDeclaredField("mContext").apply { isAccessible = true }.get(manager)
        assertSame(RuntimeEnvironment.getApplication(), context)
    }
}
