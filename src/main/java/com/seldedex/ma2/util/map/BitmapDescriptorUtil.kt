/*
 * Renders a drawable, vector drawables included, into a new ARGB bitmap and wraps it as a Google
 * Maps marker icon; returns null when the resource gives no drawable.
 */
package com.seldedex.ma2.util.map

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** A map marker icon drawn from the drawable [resId] (vector drawables too). */
fun Fragment.createBitmapDescriptor(@DrawableRes resId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(requireContext(), resId) ?: return null
    // Drawables with no intrinsic size report -1, and 1 is used instead so createBitmap gets a
    // valid positive size.
    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
