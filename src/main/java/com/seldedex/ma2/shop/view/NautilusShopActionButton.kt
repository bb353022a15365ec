/*
 * Action button in the NARROW_S style that, after the parent applies its design, adds the route
 * icon at the start plus fixed spacing.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.NautilusActionButton
import com.seldedex.ma2.view.NautilusButtonStyle
import com.seldedex.ma2.view.ktx.toPx
import kotlin.math.roundToInt

/**
 * 店舗詳細画面で表示する店舗へのアクションを行うボタン
 */
class NautilusShopActionButton : NautilusActionButton {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(NautilusButtonStyle.NARROW_S, context, attrs)

    override fun onDesignApplied(context: Context, style: NautilusButtonStyle, typedArray: TypedArray) {
        super.onDesignApplied(context, style, typedArray)

        // 8dp converted to pixels and rounded sets the gap between the icon and the text.
        iconPadding = 8.toPx(context).roundToInt()
        // The icon goes in the start slot only; the zeros leave the top, end and bottom slots
        // without drawables.
        setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ma_shop_detail_route_to_shop_button,
            0, 0, 0
        )

        // Sets 80dp of horizontal padding in pixels and removes the vertical padding.
        val padding = 80.toPx(context).roundToInt()
        setPadding(padding, 0, padding, 0)
    }
}
