package com.seldedex.ma2.view.ktx

import android.content.Context

/** [value] dp in pixels (the function form of [Number.toPx]). */
fun toPx(value: Number, context: Context): Float = value.toPx(context)
