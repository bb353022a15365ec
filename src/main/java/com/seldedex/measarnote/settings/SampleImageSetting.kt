package com.seldedex.measarnote.settings

/**
 * sampleImages holds Int resource IDs, not bitmaps or file paths.
 */
interface SampleImageSetting {
    /** List of resources used to obtain sample images. */
    val sampleImages: List<Int>
}
