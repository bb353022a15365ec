/*
 * Material button base that applies a size style's shape, padding and text at construction, then
 * hands the styled attributes to a subclass hook for colors. During layout it forces its height
 * and side margins from the same style.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.seldedex.ma2.view.ktx.toPx
import kotlin.math.roundToInt

abstract class NautilusButton @JvmOverloads constructor(
    private val style: NautilusButtonStyle,
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs, 0) {
    /**
     * Enabled comes before disabled because ColorStateList picks the first matching state set, so
     * subclass color arrays must use this order.
     */
    protected val enabledStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )
    private val marginHorizontal = style.marginHorizontalDp.toPx(context).roundToInt()

    init {
        val attrArray =
            context.obtainStyledAttributes(attrs, R.styleable.NautilusButton, 0, 0)
        cornerRadius = style.cornerRadiusDp.toPx(context).roundToInt()
        gravity = Gravity.CENTER
        isAllCaps = false
        isClickable = true
        style.paddingHorizontalDp.toPx(context).roundToInt().also { px ->
            setPadding(px, 0, px, 0)
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSizeSp.toFloat())
        setTypeface(typeface, Typeface.BOLD)

        // Runs during construction, so subclass properties are not initialized yet, and the array
        // is valid only until the recycle call below.
        onDesignApplied(context, style, attrArray)
        attrArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height always comes from the style as EXACTLY and overrides any layout height, while
        // width is measured as given.
        super.onMeasure(
            widthMeasureSpec,
            style.heightDp
                .toPx(context)
                .roundToInt()
                .let { MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY) }
        )
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams? {
        // Left and right margins are overwritten on every read, and top and bottom are kept;
        // params that are not margin params come back as null.
        return (super.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.also {
            it.setMargins(
                marginHorizontal,
                it.topMargin,
                marginHorizontal,
                it.bottomMargin
            )
        }
    }

    protected abstract fun onDesignApplied(context: Context, style: NautilusButtonStyle, typedArray: TypedArray)
}
