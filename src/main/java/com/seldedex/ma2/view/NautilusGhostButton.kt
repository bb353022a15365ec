/*
 * Abstract outlined button that overrides NautilusButton's design hook to set its colors from
 * styled attributes, using theme defaults when an attribute is missing. Subclasses only pick a
 * size and width style.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.res.getColorOrThrow
import com.seldedex.ma2.view.ktx.toPx
import kotlin.math.roundToInt

abstract class NautilusGhostButton @JvmOverloads constructor(
    style: NautilusButtonStyle,
    context: Context,
    attrs: AttributeSet? = null
) : NautilusButton(
    style = style,
    context = context,
    attrs = attrs
) {

    override fun onDesignApplied(context: Context, style: NautilusButtonStyle, typedArray: TypedArray) {
        // The colors pair with enabledStates by index, so their order must match.
        val defaultColors = intArrayOf(NautilusView.color.onFoundation, NautilusView.color.disable)

        // The background tint is a single color for every state. `getColorOrThrow` throws when the
        // attribute is absent, and the tint then falls back to transparent.
        setBackgroundTintList(
            ColorStateList.valueOf(
                typedArray.runCatching { getColorOrThrow(R.styleable.NautilusButton_android_backgroundTint) }
                    .getOrElse { Color.TRANSPARENT }
            )
        )
        // The first text color comes from the attribute and the second is always the disable
        // color. If the attribute is missing, the whole pair falls back to `defaultColors`.
        setTextColor(
            ColorStateList(
                enabledStates,
                typedArray.runCatching {
                    intArrayOf(
                        getColorOrThrow(R.styleable.NautilusButton_android_textColor),
                        NautilusView.color.disable
                    )
                }.getOrElse { defaultColors }
            )
        )

        // One list serves as both the ripple and the stroke color, so they always match.
        ColorStateList(
            enabledStates,
            typedArray.runCatching {
                intArrayOf(
                    getColorOrThrow(R.styleable.NautilusButton_strokeColor),
                    NautilusView.color.disable
                )
            }
                .getOrElse { defaultColors }
        ).also { colorStateList ->
            rippleColor = colorStateList
            strokeColor = colorStateList
        }

        // One unit goes through `toPx` and is rounded to whole pixels, e.g. 2.625 becomes 3.
        strokeWidth = toPx(1, context).roundToInt()
    }
}
