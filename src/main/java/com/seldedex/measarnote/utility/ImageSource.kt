/*
 * Maps raw strings to image sources. from throws NoSuchElementException when no entry's rawValue
 * matches.
 */
package com.seldedex.measarnote.utility

/**
 * 画像ソース
 */
enum class ImageSource(private val rawValue: String) {
    AR_MEASURE("ar_measure"), CAMERA("camera"), PHOTO_LIBRARY("photo_library");

    companion object {
        fun from(value: String): ImageSource = ImageSource.values().first { it.rawValue == value }
    }
}
