/*
 * Adds a thin separator line between the rows of a RecyclerView laid out by a LinearLayoutManager.
 * The line is a one-unit-high rectangle in the Nautilus thin-separator colour, inset on each side
 * by the given padding after conversion with toPx.
 */
package com.seldedex.ma2.shop.view

import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.toPx

internal fun RecyclerView.setupDivider(
    manager: RecyclerView.LayoutManager?,
    leftPadding: Int = 0,
    topPadding: Int = 0,
    rightPadding: Int = 0,
    bottomPadding: Int = 0
) {
    // A null manager or any manager that is not a LinearLayoutManager leaves the list without a
    // divider. GridLayoutManager subclasses LinearLayoutManager, so it passes this check.
    if (manager !is LinearLayoutManager) return

    // The manager's orientation decides whether the lines are drawn across the rows or between the
    // columns.
    DividerItemDecoration(context, manager.orientation)
        .apply {
            setDrawable(
                LayerDrawable(arrayOf(ShapeDrawable(RectShape()).apply {
                    // In vertical orientation, DividerItemDecoration takes the line thickness from
                    // the drawable's intrinsic height, so this height is what makes the line
                    // visible.
                    intrinsicHeight = 1f.toPx(context).toInt()
                    paint.color = NautilusView.color.onFoundationModestSeparateThin
                })).apply {
                    // Layer 0 is the only layer. Each padding goes through toPx before it is used
                    // as an inset, so leftPadding 16 indents the line by 16.toPx(context) pixels.
                    setLayerInset(
                        0,
                        leftPadding.toPx(context).toInt(),
                        topPadding.toPx(context).toInt(),
                        rightPadding.toPx(context).toInt(),
                        bottomPadding.toPx(context).toInt()
                    )
                }
            )
            // Here `this` is the decoration. Each call appends a further decoration, so calling
            // the function twice on the same list draws two lines per gap.
            addItemDecoration(this)
        }
}
