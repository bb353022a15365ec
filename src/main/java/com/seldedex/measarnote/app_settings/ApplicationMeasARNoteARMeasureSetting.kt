/*
 * Supplies the AR measurement unit read from a string resource, along with a factor that depends
 * on that unit.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.settings.ARMeasureSetting

internal class ApplicationMeasARNoteARMeasureSetting(private val context: Context): ARMeasureSetting {

    /**
     * 測定単位
     */
    override val measurementUnit: ScaleTextUnit
        get() = ScaleTextUnit.from(context.resources.getString(R.string.mn_settings_default_measurement_unit))

    /**
     *　単位変換に使う係数
     */
    override val measurementCoefficient: Float
        get() {
            // Meter has factor 1, MilliMeter 1000 and CentiMeter 100, matching how many of each
            // make one metre; None shares the centimetre factor, so 0.25 m would give 25.
            return when(measurementUnit) {
                ScaleTextUnit.MilliMeter  -> 1_000F
                ScaleTextUnit.CentiMeter,
                ScaleTextUnit.None        -> 100F
                ScaleTextUnit.Meter       -> 1F
            }
        }

}
