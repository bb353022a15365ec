/*
 * Image helpers: one app-wide coil ImageLoader, and drawables chosen by a resource name taken from
 * configuration, with a fallback resource id. Those drawables are combined into checked and
 * unchecked state lists for check boxes.
 */
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.ImageLoader

object ImagingUtil {

    /**
     * Volatile so the double-checked creation in getImageLoader makes the finished loader visible
     * to other threads.
     */
    @Volatile
    private var imageLoader: ImageLoader? = null

    /** One shared image loader for the app. */
    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader =
        imageLoader ?: synchronized(this) {
            // Checked again inside the lock so two threads racing past the first check build only
            // one loader; the application context keeps the loader from holding an activity.
            imageLoader ?: ImageLoader.Builder(context.applicationContext).build().also { imageLoader = it }
        }

    /**
     * The drawable named [name] (a name the config gives) in the R class [resourceClass], or the
     * drawable [defaultResId] when no drawable has that name.
     */
    @JvmStatic
    fun getDrawableFromConfig(
        context: Context,
        resourceClass: Class<*>,
        name: String?,
        @DrawableRes defaultResId: Int
    ): Drawable? {
        // Reads the static int field with that name from the given R class by reflection; a null
        // or empty name, or no such field, uses defaultResId instead.
        val resId = name?.takeIf { it.isNotEmpty() }?.let {
            try {
                resourceClass.getField(it).getInt(null)
            } catch (e: Exception) {
                null
            }
        } ?: defaultResId
        // When the resolved id gives no drawable, the default id is tried once more, so the result
        // is null only if both fail.
        return ContextCompat.getDrawable(context, resId) ?: ContextCompat.getDrawable(context, defaultResId)
    }

    /** A check box drawable: the first drawable while checked, the second otherwise. */
    @JvmStatic
    fun createCheckboxStateListDrawable(
        context: Context,
        resourceClass: Class<*>,
        compoundDrawableIdName: String,
        @DrawableRes compoundDrawableId: Int,
        compoundDrawableUncheckedIdName: String,
        @DrawableRes compoundDrawableUncheckedId: Int
    ): StateListDrawable = stateList(
        getDrawableFromConfig(context, resourceClass, compoundDrawableIdName, compoundDrawableId),
        getDrawableFromConfig(context, resourceClass, compoundDrawableUncheckedIdName, compoundDrawableUncheckedId)
    )

    @JvmStatic
    fun createCheckboxStateListDrawable(
        context: Context,
        @DrawableRes checkedResId: Int,
        @DrawableRes uncheckedResId: Int
    ): StateListDrawable = stateList(
        ContextCompat.getDrawable(context, checkedResId),
        ContextCompat.getDrawable(context, uncheckedResId)
    )

    private fun stateList(checked: Drawable?, unchecked: Drawable?) = StateListDrawable().apply {
        // StateListDrawable picks the first matching state and the empty set matches any state, so
        // the unchecked entry must be added last.
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(), unchecked)
    }
}
