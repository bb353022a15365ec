/*
 * Holds a measured length with its unit and renders it as display text.
 */
package com.seldedex.measarnote.ar.data

import android.content.Context

import com.seldedex.measarnote.edit.item.ScaleTextUnit

data class Distance(
        val distance: Float,
        val unit: ScaleTextUnit
) {
    /**
     * toInt truncates toward zero, so 12.9 is shown as "12".
     */
    val distanceText: String = distance.toInt().toString()

    fun getText(context: Context): String = "${distance.toInt()} ${unit.getUnitText(context)}"
}
