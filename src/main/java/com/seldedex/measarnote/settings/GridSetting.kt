package com.seldedex.measarnote.settings

import com.seldedex.measarnote.utility.GridSize

/**
 * Cell width and height come from imageGridSize, and gridPadding is applied around every cell.
 */
interface GridSetting {
    /** The number of columns in the grid. */
    val numberOfColumns: Int
    /** Width and height of the thumbnail cells. */
    val imageGridSize: GridSize
    /** Padding around each cell in the grid. */
    val gridPadding: Float
}
