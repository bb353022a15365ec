package com.lv.imanara.issuereport

/**
 * A screen that can send a screenshot of itself with an issue report.
 */
interface ScreenshotEnableActivity {
    fun takeScreenshot()
}
