package com.seldedex.measarnote.settings

import com.seldedex.measarnote.edit.item.ScaleTextUnit

/**
 * Distances are scaled by measurementCoefficient and labelled in measurementUnit.
 */
interface ARMeasureSetting {
    /** The coefficient of multiplication for distance calculation. */
    val measurementCoefficient: Float

    /** The unit of scale text used when measuring the distance. */
    val measurementUnit: ScaleTextUnit
}
