/*
 * Supplies image file format, JPEG quality and thumbnail size from mn_settings resources,
 * recomputing each value on every read.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.graphics.Bitmap

import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageSetting
import com.seldedex.measarnote.utility.GridSize

class ApplicationMeasARNoteImageSetting(private val context : Context): ImageSetting {
    override val fileExtension: String get() =
        context.resources.getString(R.string.mn_settings_image_file_extension)

    /**
     * Matching is exact and case-sensitive: "jpg" gives JPEG, "png" gives PNG, and anything else,
     * such as "PNG", falls back to JPEG.
     */
    override val compressionFormat: Bitmap.CompressFormat get() = when(fileExtension) {
        "jpg" -> Bitmap.CompressFormat.JPEG
        "png" -> Bitmap.CompressFormat.PNG
        else -> Bitmap.CompressFormat.JPEG
    }

    /**
     * With base 1 getFraction returns the stored fraction, so 85% reads as 0.85, times 100 gives
     * 85; toInt truncates any remainder.
     */
    override val compressionQuality: Int get() =
        (context.resources
            .getFraction(R.fraction.mn_settings_image_jpeg_compression, 1, 1) * 100)
            .toInt()

    /**
     * getDimension returns pixels for the current display density, and toInt drops the fractional
     * part.
     */
    override val thumbnailSize: GridSize get() =
        GridSize(
            context.resources.getDimension(R.dimen.mn_settings_image_thumbnail_size_width)
                .toInt(),
            context.resources.getDimension(R.dimen.mn_settings_image_thumbnail_size_height)
                .toInt()
        )
}
