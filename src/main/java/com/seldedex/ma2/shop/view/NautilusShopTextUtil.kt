package com.seldedex.ma2.shop.view

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.config.NautilusShopConfig
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 店舗の表示用テキスト.
 */
object NautilusShopTextUtil {

    /** A distance in metres, near or far format by the list's threshold (e.g. 850m, 1.2km). */
    fun formatDistance(distance: Double): String = formatDistance(distance, NautilusShop.config)

    internal fun formatDistance(distance: Double, config: NautilusShopConfig): String =
        if (distance < config.listDistanceTextFormatThreshold) {
            formatDistance(
                distance,
                config.listDistanceTextFormatNearUnit,
                config.listDistanceTextFormatNearGroupSeparator,
                config.listDistanceTextFormatNearDecimalSeparator,
                config.listDistanceTextFormatNearFractionalLength
            )
        } else {
            formatDistance(
                distance,
                config.listDistanceTextFormatFarUnit,
                config.listDistanceTextFormatFarGroupSeparator,
                config.listDistanceTextFormatFarDecimalSeparator,
                config.listDistanceTextFormatFarFractionalLength
            )
        }

    /**
     * [distance] in metres shown in [unit] ("km" divides by 1000, anything else is metres) with
     * [fractionalLength] decimals and the given separators; an empty group separator groups nothing.
     */
    fun formatDistance(
        distance: Double,
        unit: String,
        groupSeparator: String,
        decimalSeparator: String,
        fractionalLength: Int
    ): String {
        val value = if (unit.equals("km", ignoreCase = true)) distance / 1000 else distance
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            groupSeparator.firstOrNull()?.let { this.groupingSeparator = it }
            decimalSeparator.firstOrNull()?.let { this.decimalSeparator = it }
        }
        val pattern = "#,##0" + if (fractionalLength > 0) "." + "0".repeat(fractionalLength) else ""
        val format = DecimalFormat(pattern, symbols).apply { isGroupingUsed = groupSeparator.isNotEmpty() }
        return format.format(value) + unit
    }
}
