package com.lv.imanara.module.codereader

import com.google.mlkit.vision.barcode.common.Barcode

/**
 * What a capture screen reads: its ML Kit formats and the toolbar's title and subtitle.
 */
enum class BarcodeFormatType(val mlkitVisionBarcodeType: Int, val title: String, val description: String) {
    BARCODE(
        Barcode.FORMAT_EAN_13 or Barcode.FORMAT_EAN_8 or Barcode.FORMAT_UPC_A or Barcode.FORMAT_UPC_E or
            Barcode.FORMAT_CODE_128 or Barcode.FORMAT_CODE_39 or Barcode.FORMAT_ITF or Barcode.FORMAT_CODABAR,
        "バーコード読み取り",
        "バーコードを枠内に写してください"
    ),
    QR_CODE(Barcode.FORMAT_QR_CODE, "QRコード読み取り", "QRコードを枠内に写してください")
}
