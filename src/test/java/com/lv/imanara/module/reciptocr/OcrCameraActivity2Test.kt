/*
 * Builds OcrCameraActivity2 without running its lifecycle, sets its private sensorArraySize by
 * reflection, and calls its private createAutoFocusAreaRect with touches on a 1080 by 1440 view.
 * Each touch is paired with the sensor point it should map to; the returned metering rectangle
 * must be non-empty, contain that point and lie on the sensor.
 */
package com.lv.imanara.module.reciptocr

import android.app.Application
import android.graphics.Rect
import android.hardware.camera2.params.MeteringRectangle
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcrCameraActivity2Test {

    /** A touch on the preview meters an area around its point on the sensor, kept inside the sensor, also at a corner. */
    @Test
    fun touchFocusAreaHasAnAreaInsideTheSensor() {
        // get without setup: onCreate does not run.
        val activity = Robolectric.buildActivity(OcrCameraActivity2::class.java).get()
        val sensor = Rect(0, 0, 4000, 3000)
        OcrCameraActivity2::class.java.getDeclaredField("sensorArraySize").apply { isAccessible = true }.set(activity, sensor)
        val areaOf = OcrCameraActivity2::class.java
            .getDeclaredMethod("createAutoFocusAreaRect", View::class.java, MotionEvent::class.java).apply { isAccessible = true }
        val view = View(activity).apply { layout(0, 0, 1080, 1440) }
        // Worked case: 270 of 1080 and 360 of 1440 are each a quarter, and a quarter of 4000 by
        // 3000 is 1000, 750; the touch at 0, 0 puts the area's centre on the sensor's corner, so
        // it must be clipped.
        for ((touch, point) in listOf((270f to 360f) to (1000 to 750), (0f to 0f) to (0 to 0))) {
            // Down and event times are 0 and meta state is 0; only the position matters here.
            val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touch.first, touch.second, 0)
            val area = (areaOf.invoke(activity, view, event) as MeteringRectangle).rect
            assertTrue("$area has an area", area.width() > 0 && area.height() > 0)
            assertTrue("$area holds $point", area.contains(point.first, point.second))
            assertTrue("$area is on the sensor", sensor.contains(area))
        }
    }
}
