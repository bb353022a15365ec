/*
 * Size presets for buttons: NARROW styles use inner padding and WIDE styles use outer side
 * margins, while S, M and L set height and text size.
 */
package com.seldedex.ma2.view

enum class NautilusButtonStyle(
    val heightDp: Int,
    val marginHorizontalDp: Int,
    val paddingHorizontalDp: Int,
    val textSizeSp: Int
) {
    NARROW_S(
        heightDp = 48,
        marginHorizontalDp = 0,
        paddingHorizontalDp = 24,
        textSizeSp = 13
    ),
    NARROW_M(
        heightDp = 60,
        marginHorizontalDp = 0,
        paddingHorizontalDp = 24,
        textSizeSp = 14
    ),
    NARROW_L(
        heightDp = 64,
        marginHorizontalDp = 0,
        paddingHorizontalDp = 32,
        textSizeSp = 14
    ),
    WIDE_S(
        heightDp = 48,
        marginHorizontalDp = 12,
        paddingHorizontalDp = 0,
        textSizeSp = 13
    ),
    WIDE_M(
        heightDp = 60,
        marginHorizontalDp = 16,
        paddingHorizontalDp = 0,
        textSizeSp = 14
    ),
    WIDE_L(
        heightDp = 64,
        marginHorizontalDp = 16,
        paddingHorizontalDp = 0,
        textSizeSp = 14
    );

    /**
     * Integer half of the height gives pill-shaped ends: 48 gives 24, 60 gives 30, and 64 gives
     * 32.
     */
    val cornerRadiusDp: Int = heightDp / 2
}
