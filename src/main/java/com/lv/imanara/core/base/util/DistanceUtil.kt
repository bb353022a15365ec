package com.lv.imanara.core.base.util

/**
 * Distances (metres, as text) for display: "850m", "1.2km".
 */
class DistanceUtil {
    companion object {
        fun toDistanceForPresentation(distance: String?): String {
            val meters = distance?.toIntOrNull() ?: return ""
            return if (meters < 1000) "${meters}m" else String.format(java.util.Locale.US, "%.1fkm", meters / 1000.0)
        }
    }
}
