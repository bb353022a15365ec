/*
 * Compares areas as longs so large sizes can't overflow int; signum yields -1, 0 or 1.
 */
package com.lv.imanara.module.codereader

import android.util.Size

/**
 * Orders sizes by their area.
 */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
