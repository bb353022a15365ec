/*
 * Action button fixed to NARROW_L: 64dp tall, 32dp padding, no side margins.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusActionButtonLNarrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusActionButton(NautilusButtonStyle.NARROW_L, context, attrs)
