/*
 * Base for filled action buttons that take background and text colors from layout attributes,
 * falling back to NautilusView primary colors, and switch to disable colors when the button is
 * disabled.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.content.res.getColorOrThrow

abstract class NautilusActionButton @JvmOverloads constructor(
    style: NautilusButtonStyle,
    context: Context,
    attrs: AttributeSet? = null
) : NautilusButton(style, context, attrs) {
    override fun onDesignApplied(context: Context, style: NautilusButtonStyle, typedArray: TypedArray) {
        // Colors follow the order of enabledStates, so index 0 applies when enabled and index 1
        // when disabled; getColorOrThrow throws when android:backgroundTint is unset, which
        // selects primary.
        backgroundTintList = ColorStateList(
            enabledStates,
            runCatching {
                intArrayOf(
                    typedArray.getColorOrThrow(R.styleable.NautilusButton_android_backgroundTint),
                    NautilusView.color.disable
                )
            }.getOrElse {
                intArrayOf(
                    NautilusView.color.primary,
                    NautilusView.color.disable
                )
            }
        )
        // Same pattern for text: an unset android:textColor falls back to onPrimary, and disabled
        // text always uses onDisable.
        setTextColor(
            ColorStateList(
                enabledStates,
                runCatching {
                    intArrayOf(
                        typedArray.getColorOrThrow(R.styleable.NautilusButton_android_textColor),
                        NautilusView.color.onDisable
                    )
                }.getOrElse {
                    intArrayOf(
                        NautilusView.color.onPrimary,
                        NautilusView.color.onDisable
                    )
                }
            )
        )
    }

}
