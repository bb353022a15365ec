package com.lv.imanara.module.codereader

import android.content.Context
import android.content.Intent

/**
 * Reads a Barcode with the camera; the value comes back as the activity's result.
 */
class BarcodeCaptureActivity : BaseCodeCaptureActivity() {

    override fun barcodeFormatType() = BarcodeFormatType.BARCODE

    companion object {
        @JvmStatic
        fun createBarcodeCaptureIntent(context: Context, resultExtraName: String): Intent =
            Intent(context, BarcodeCaptureActivity::class.java).putExtra(EXTRA_ACTIVITY_RESULT_NAME, resultExtraName)
    }
}
