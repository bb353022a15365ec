/*
 * Colors a sub-action button in onDesignApplied: background tint, text, ripple and stroke. Each
 * color read falls back to a default when the attribute is missing, because getColorOrThrow throws
 * and runCatching replaces that failure with the default.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.core.content.res.getColorOrThrow

import com.seldedex.ma2.view.ktx.toPx

import kotlin.math.roundToInt

abstract class NautilusSubActionButton @JvmOverloads constructor(
    style: NautilusButtonStyle,
    context: Context,
    attrs: AttributeSet? = null
) : NautilusButton(style, context, attrs) {

    override fun onDesignApplied(
        context: Context,
        style: NautilusButtonStyle,
        typedArray: TypedArray
    ) {
        val defaultValues = intArrayOf(NautilusView.color.primary, NautilusView.color.disable)
        // A missing backgroundTint gives 0, a fully transparent color, so the button gets no fill.
        val backgroundTint = typedArray.runCatching {
            getColorOrThrow(R.styleable.NautilusButton_android_backgroundTint)
        }.getOrDefault(0)
        setBackgroundTintList(ColorStateList.valueOf(backgroundTint))
        setTextColor(
            ColorStateList(
                enabledStates,
                typedArray.runCatching {
                    // The colors line up with enabledStates in order. The first comes from the
                    // attribute and the second is always the disable color. Without the attribute,
                    // the pair is primary and disable.
                    intArrayOf(
                        getColorOrThrow(R.styleable.NautilusButton_android_textColor),
                        NautilusView.color.disable
                    )
                }.getOrDefault(defaultValues)
            )
        )
        // The same color pair is used for both the ripple and the stroke, so pressing tints the
        // button in its outline colors.
        val strokeColors = ColorStateList(
            enabledStates,
            typedArray.runCatching {
                intArrayOf(
                    getColorOrThrow(R.styleable.NautilusButton_strokeColor),
                    NautilusView.color.disable
                )
            }.getOrDefault(defaultValues)
        )
        setRippleColor(strokeColors)
        setStrokeColor(strokeColors)
        // The stroke width is 1 converted by toPx for this context, rounded to whole pixels.
        setStrokeWidth(1.toPx(context).roundToInt())
    }
}
