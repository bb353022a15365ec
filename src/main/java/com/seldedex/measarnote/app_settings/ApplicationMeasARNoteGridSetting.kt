/*
 * Works out the pixel size of each cell in the image grid from the screen width, the column count
 * in resources and an 8 dp padding.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import android.util.TypedValue
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.GridSetting
import com.seldedex.measarnote.utility.DisplayUtil
import com.seldedex.measarnote.utility.GridSize

internal class ApplicationMeasARNoteGridSetting(private val context: Context): GridSetting {

    override val imageGridSize: GridSize
        get() {
            // Padding sits on both sides of every column: at 1080 px wide, 3 columns and 21 px of
            // padding, (1080 - 84) / 3 gives a width of 332.
            val width = (DisplayUtil.getScreenWidth(context)
                    - gridPadding * (numberOfColumns + 1)) / numberOfColumns
            return GridSize(width.toInt(), calculateImageGridHeight(width.toInt()))
        }

    override val numberOfColumns: Int
        get() = context.resources.getInteger(R.integer.mn_01_images_per_row)

    override val gridPadding: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8F, context.resources.displayMetrics)

    private fun calculateImageGridHeight(width: Int): Int {
        val screenSize = DisplayUtil.getScreenDimensions(context)
        // A cell has the screen's height-to-width ratio, so a 1920 by 1080 screen turns width 332
        // into a height of 590 after truncation.
        val imageGridRatio = screenSize.y.toFloat() / screenSize.x.toFloat()
        return (width.toFloat() * imageGridRatio).toInt()
    }
}
