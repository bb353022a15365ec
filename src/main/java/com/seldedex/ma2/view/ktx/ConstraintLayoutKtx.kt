package com.seldedex.ma2.view.ktx

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** Sizes [view]'s height from its width so that width:height = [ratio]:1. */
fun ConstraintLayout.applyHorizontalBaseDimensionRatio(view: View, ratio: Float) =
    applyDimensionRatio(view, "H,$ratio:1")

/** Sizes [view]'s width from its height so that width:height = [ratio]:1. */
fun ConstraintLayout.applyVerticalBaseDimensionRatio(view: View, ratio: Float) =
    applyDimensionRatio(view, "W,$ratio:1")

private fun ConstraintLayout.applyDimensionRatio(view: View, ratio: String) {
    ConstraintSet().also {
        it.clone(this)
        it.setDimensionRatio(view.id, ratio)
        it.applyTo(this)
    }
}
