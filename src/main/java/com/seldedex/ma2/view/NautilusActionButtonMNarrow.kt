/*
 * Action button fixed to NARROW_M: 60dp tall, 24dp padding, no side margins.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusActionButtonMNarrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusActionButton(NautilusButtonStyle.NARROW_M, context, attrs)
