/*
 * Pairs each AR measure header or footer button with a short text key and the drawable resource
 * used for its image.
 */
package com.seldedex.measarnote.ar.data

import androidx.annotation.DrawableRes

import com.seldedex.measarnote.R

/**
 * typeText is a lowercase key, and drawableRes must be a drawable resource id.
 */
enum class ARMeasureButtonType(
        val typeText: String,
        @DrawableRes val drawableRes: Int
) {
    CLOSE("close", R.drawable.mn_03_header_footer_view_button_image_close),
    UNDO("undo", R.drawable.mn_03_header_footer_view_button_image_undo),
    REDO("redo", R.drawable.mn_03_header_footer_view_button_image_redo),
    DONE("done", R.drawable.mn_03_header_footer_view_button_image_done),
}
