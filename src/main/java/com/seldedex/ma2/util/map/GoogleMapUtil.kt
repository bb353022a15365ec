package com.seldedex.ma2.util.map

import kotlin.math.cos
import kotlin.math.ln

object GoogleMapUtil {

    /** Metres per pixel at zoom 0 on the equator (256-pixel tiles). */
    private const val METERS_PER_PIXEL_AT_ZOOM0 = 156543.03392

    /**
     * The zoom level at which a circle of [radius] metres around [latitude] just fits a map
     * [widthDp] wide.
     */
    @JvmStatic
    fun calculateZoomLevel(widthDp: Number, latitude: Double, radius: Number): Float {
        val metersAcross = 2.0 * radius.toDouble()
        if (metersAcross <= 0.0 || widthDp.toDouble() <= 0.0) return 0f
        val scale = METERS_PER_PIXEL_AT_ZOOM0 * cos(Math.toRadians(latitude)) * widthDp.toDouble() / metersAcross
        return (ln(scale) / ln(2.0)).toFloat().coerceIn(0f, 21f)
    }
}
