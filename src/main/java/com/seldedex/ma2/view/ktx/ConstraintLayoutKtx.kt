package com.seldedex.ma2.view.ktx

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Sizes [view]'s height from its width so that width:height = [ratio]:1. */
fun ConstraintLayout.applyHorizontalBaseDimensionRatio(view: View, ratio: Float) =
    applyDimensionRatio(view, "H,$ratio:1")

/** Sizes [view]'s width from its height so that width:height = [ratio]:1. */
fun ConstraintLayout.applyVerticalBaseDimensionRatio(view: View, ratio: Float) =
    applyDimensionRatio(view, "W,$ratio:1")

/** [view] must be a child of this layout. */
private fun ConstraintLayout.applyDimensionRatio(view: View, ratio: String) {
    (view.layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.dimensionRatio = ratio
        view.layoutParams = it
    }
}
