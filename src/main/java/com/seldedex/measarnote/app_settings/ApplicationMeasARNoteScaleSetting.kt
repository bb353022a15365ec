/*
 * Provides the scale overlay settings by mixing values read from Android resources on each access
 * with fixed constants. Units, colors, initial text, position and size are parsed from resources
 * per read. The head, tail, corner, border, text length and font values are hard-coded and not
 * scaled by display density.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.edit.item.ScaleTextUnit
import com.seldedex.measarnote.settings.InitialPositionUtil
import com.seldedex.measarnote.settings.ScaleSetting

class ApplicationMeasARNoteScaleSetting(private val context: Context) : ScaleSetting {
    override val maxNumberOfScales: Int
        get() {
            return context.resources.getInteger(R.integer.mn_settings_max_number_of_arrows)
        }

    override val scaleColor: Int
        get() {
            return context.resources.getColor(R.color.mn_settings_arrow_color, null)
        }

    override val textColor: Int
        get() {
            return context.resources.getColor(R.color.mn_settings_arrow_text_color, null)
        }

    override val allowableTextUnits: List<ScaleTextUnit>
        get() {
            // String entries map in array order through ScaleTextUnit.from; an empty array yields
            // an empty list.
            return context.resources.getStringArray(R.array.mn_settings_measurement_units).map {
                ScaleTextUnit.from(it)
            }
        }

    override val initialText: String
        get() {
            return context.resources.getString(R.string.mn_settings_initial_arrow_text)
        }

    override val initialTextUnit: ScaleTextUnit
        get() {
            val unit = context.resources.getString(R.string.mn_settings_initial_arrow_unit)
            // The initial unit is parsed on its own from a single string resource.
            return ScaleTextUnit.from(unit)
        }

    override val initialPositionUtil: InitialPositionUtil
        get() {
            val initialPositionName = context.getString(R.string.mn_settings_arrow_initial_position)
            // The !! throws NullPointerException whenever parse returns null for the position
            // string, so the resource must hold a name that parse accepts; the failure surfaces on
            // the first read of this property, not at construction.
            return InitialPositionUtil.parse(initialPositionName)!!
        }

    override val initialOffsetX: Float
        get() {
            // Offsets and initial size come from dimension resources and are therefore already in
            // pixels for the current display, unlike the plain numbers returned further down.
            return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_offset_x)
        }

    override val initialOffsetY: Float
        get() {
            return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_offset_y)
        }

    override val initialWidth: Float
        get() {
            return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_width)
        }

    override val initialHeight: Float
        get() {
            return context.resources.getDimension(R.dimen.mn_settings_arrow_initial_height)
        }

    override val scaleHeadLength: Float
        get() {
            // From here on values are fixed Floats and Ints returned as is, with no density
            // scaling.
            return 20F
        }

    override val scaleHeadWidth: Float
        get() {
            return 20F
        }

    override val scaleTailWidth: Float
        get() {
            return 3F
        }

    override val maxTextLength: Int
        get() {
            return 10
        }

    override val backgroundColor: Int
        get() {
            return context.resources.getColor(R.color.mn_settings_arrow_background_color, null)
        }

    override val borderColor: Int
        get() {
            // 0 as a color int is fully transparent, and together with the zero borderWidth no
            // visible border is configured.
            return 0
        }

    override val borderWidth: Float
        get() {
            return 0F
        }

    override val cornerRadius: Float
        get() {
            return 7F
        }

    override val textFontSize: Float
        get() {
            return 50F
        }
}
