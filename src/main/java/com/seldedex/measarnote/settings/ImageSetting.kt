package com.seldedex.measarnote.settings

import android.graphics.Bitmap
import com.seldedex.measarnote.utility.GridSize

/**
 * compressionQuality uses Bitmap.compress's 0 to 100 scale, which lossless PNG ignores.
 */
interface ImageSetting {
    /** Compression format of the saved file. */
    val compressionFormat: Bitmap.CompressFormat
    /** Extension of the saved file. */
    val fileExtension: String
    /** The compression quality ranging from 0 to 100. */
    val compressionQuality: Int
    /** Width and height of the thumbnails. */
    val thumbnailSize: GridSize
}
