package com.lv.imanara.module.codereader

import android.content.Context
import android.content.Intent

/**
 * Reads a QRCode with the camera; the value comes back as the activity's result.
 */
class QRCodeCaptureActivity : BaseCodeCaptureActivity() {

    override fun barcodeFormatType() = BarcodeFormatType.QR_CODE

    companion object {
        @JvmStatic
        fun createQrcodeCaptureIntent(context: Context, resultExtraName: String): Intent =
            Intent(context, QRCodeCaptureActivity::class.java).putExtra(EXTRA_ACTIVITY_RESULT_NAME, resultExtraName)
    }
}
