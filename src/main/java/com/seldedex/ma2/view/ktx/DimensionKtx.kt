package com.seldedex.ma2.view.ktx

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels. */
fun Number.toPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)

/** This many pixels in dp. */
fun Number.toDp(context: Context): Float = toFloat() / context.resources.displayMetrics.density
