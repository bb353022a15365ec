package com.seldedex.measarnote.settings

import android.graphics.Rect
import android.util.SparseIntArray
import com.seldedex.measarnote.EditMenuItem
import com.seldedex.measarnote.utility.GridSize

/**
 * backgroundImages is a SparseIntArray, Android's int-keyed map of int values, so both keys and
 * images are plain ints. padding uses Rect's left, top, right and bottom as the four sides.
 */
interface EditMenuViewSetting {
    /** Background images of the button. */
    val backgroundImages: SparseIntArray
    /** List of edit actions of the type [com.seldedex.measarnote.EditMenuItem] */
    val editMenuItems: List<EditMenuItem>
    /** The padding for the entire menu group. */
    val padding: Rect
    /** The border width of the button. */
    val borderWidth: Int
    /** The spacing of the menu. */
    val spacing: Int
    /** The size of the button. */
    val buttonSize: GridSize
    /** The color of the button. */
    val buttonBackgroundColor: Int
    /** The color of the button outline. */
    val buttonBorderColor: Int
    /** The color of the button when it's pressed. */
    val buttonBackgroundHighlightColor: Int
    /** The font size of the button. */
    val buttonTitleFontSize: Float
    /** The font color of the button. */
    val buttonTitleColor: Int
}
