package com.lv.imanara.module.report

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.dortalor.BuildConfig
import com.lv.imanara.core.base.logic.MAActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Issue reports with a screenshot, in debug builds only.
 */
fun MAActivity.applyIssueReportFragmentForDebug() {
    if (!BuildConfig.DEBUG) return
    window.decorView.setOnLongClickListener {
        takeScreenshot()
        true
    }
}

fun MAActivity.takeScreenshotForDebugBelowApi29(callback: (Uri) -> Unit) = saveScreenshot(callback)

fun MAActivity.takeScreenshotForDebugFromApi29(callback: (Uri) -> Unit) = saveScreenshot(callback)

/** Draws the window into a PNG in the app's external files and hands over its URI. */
private fun MAActivity.saveScreenshot(callback: (Uri) -> Unit) {
    val view = window.decorView
    if (view.width == 0 || view.height == 0) return
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File(getExternalFilesDir(null) ?: filesDir, "screenshot_${System.currentTimeMillis()}.png")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    callback(Uri.fromFile(file))
}
