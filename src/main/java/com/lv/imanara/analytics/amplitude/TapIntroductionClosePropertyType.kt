/*
 * Maps a common-resource key to an entry; from returns the entry whose key equals the input, or
 * null when nothing matches, null input included.
 */
package com.lv.imanara.analytics.amplitude

/**
 * Tap introduction close タップ時の値(Churn Page)
 */
enum class TapIntroductionClosePropertyType(
    private val commonResource: String,
    internal val amplitude: String
) {
    CHURN_PAGE(
        "churnPage",
        "Churn Page"
    );

    companion object {
        @JvmStatic
        fun from(commonResource: String?): TapIntroductionClosePropertyType? =
                values().firstOrNull { it.commonResource == commonResource }
    }
}
