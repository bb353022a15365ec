package com.seldedex.ma2.shop.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.util.map.createBitmapDescriptor

/** Runs [block] once, after the first layout pass that gives the view a size. */
internal inline fun <T : View> T.afterMeasured(crossinline block: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

/** The map pin of a shop. */
internal fun Fragment.createShopPinImageBitmapDescriptor(shop: ShopForView): BitmapDescriptor? =
    createBitmapDescriptor(R.drawable.ma_shop_map_pin_image)

/**
 * Implemented by a screen that opens the prefecture selection (NautilusPrefectureActivity) for
 * its result.
 */
interface NautilusPrefectureActivityIntentCreator
