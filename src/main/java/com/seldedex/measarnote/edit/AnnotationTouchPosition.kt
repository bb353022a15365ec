/*
 * Classifies a touch point into one of six display regions: the horizontal midpoint splits left
 * from right, the vertical midpoint splits top from bottom, and the lower half is split again at
 * three quarters of the height into a bottom band and a most-bottom band.
 */
package com.seldedex.measarnote.edit

/**
 * Calculate the region of the images that is touched
 */
enum class AnnotationTouchPosition {
    TOUCH_POSITION_LEFT_TOP,
    TOUCH_POSITION_LEFT_BOTTOM,
    TOUCH_POSITION_RIGHT_TOP,
    TOUCH_POSITION_RIGHT_BOTTOM,
    TOUCH_POSITION_LEFT_MOST_BOTTOM,
    TOUCH_POSITION_RIGHT_MOST_BOTTOM,
    ;

    companion object {
        @JvmStatic
        fun getTouchPosition(x: Float, y: Float, displayWidth: Int, displayHeight: Int): AnnotationTouchPosition {
            // The halving is integer division done before the conversion, so an odd width of 1081
            // gives a center of 540.0, not 540.5.
            val imageCenterWidth = (displayWidth / 2).toDouble()
            val imageCenterHeight = (displayHeight / 2).toDouble()

            return when {
                // The comparisons are strict, so a point exactly on the center line falls to the
                // right side, and a point exactly at the vertical center falls into a bottom
                // region.
                imageCenterWidth > x -> when {
                    imageCenterHeight > y -> {
                        // left top region
                        TOUCH_POSITION_LEFT_TOP
                    }
                    // With a 1080x1920 display the centers are 540 and 960 and the band edge is
                    // 1440. So (100, 1500) is left most bottom, while (100, 1440) stays left
                    // bottom.
                    displayHeight * 0.75 < y -> {
                        // left most bottom region
                        TOUCH_POSITION_LEFT_MOST_BOTTOM
                    }
                    else -> {
                        // left bottom region
                        TOUCH_POSITION_LEFT_BOTTOM
                    }
                }
                else -> when {
                    imageCenterHeight > y -> {
                        // right top region
                        TOUCH_POSITION_RIGHT_TOP
                    }
                    displayHeight * 0.75 < y -> {
                        // right most bottom region
                        TOUCH_POSITION_RIGHT_MOST_BOTTOM
                    }
                    else -> {
                        // right bottom region
                        TOUCH_POSITION_RIGHT_BOTTOM
                    }
                }
            }
        }
    }
}
