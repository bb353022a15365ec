package com.seldedex.measarnote.settings

import android.graphics.PointF

/** Determines the position where the view should initially be set when first created. */
sealed class InitialPositionUtil {
    /** @suppress */
    private object InitialPositionUtilLeftTop : InitialPositionUtil() {
        /**
         * Each corner position sits one third in from its edges rather than on the canvas edge. A
         * 900 by 600 canvas gives left-top at 300, 200.
         */
        override fun calculateInitialPosition(canvasSize: PointF): PointF =
                PointF(canvasSize.x / 3, canvasSize.y / 3)
    }

    /** @suppress */
    private object InitialPositionUtilLeftBottom : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF =
                PointF(canvasSize.x / 3, (canvasSize.y / 3) * 2)
    }

    /** @suppress */
    private object InitialPositionUtilRightTop : InitialPositionUtil() {
        override fun calculateInitialPosition(canvasSize: PointF): PointF =
                PointF((canvasSize.x / 3) * 2, canvasSize.y / 3)
    }

    /** @suppress */
    private object InitialPositionUtilRightBottom : InitialPositionUtil() {
        /**
         * On a 900 by 600 canvas right-bottom is 600, 400, two thirds along each axis.
         */
        override fun calculateInitialPosition(canvasSize: PointF): PointF =
                PointF((canvasSize.x / 3) * 2, (canvasSize.y / 3) * 2)
    }

    /**
     * Calculates the view's initial position by this class's initial position value and the
     * canvas View size.
     * @param canvasSize The canvas size.
     */
    abstract fun calculateInitialPosition(canvasSize: PointF): PointF

    /** @suppress */
    private enum class InitialPositionSetting(val settingValue: String, val util: InitialPositionUtil) {
        /**
         * These settingValue strings are compared exactly, case and spacing included, by parse.
         */
        LEFT_TOP("left-top", InitialPositionUtilLeftTop),
        LEFT_BOTTOM("left-bottom", InitialPositionUtilLeftBottom),
        RIGHT_TOP("right-top", InitialPositionUtilRightTop),
        RIGHT_BOTTOM("right-bottom", InitialPositionUtilRightBottom)
    }

    companion object {
        /** @suppress */
        fun parse(settingValue: String): InitialPositionUtil? {
            // Returns null for any string not listed, such as "Left-Top" or "left-top " with a
            // trailing space.
            return InitialPositionSetting.values().firstOrNull { it.settingValue == settingValue }?.util
        }
    }
}
