/*
 * Action button fixed to NARROW_S: 48dp tall, 24dp padding, 13sp text.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusActionButtonSNarrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusActionButton(NautilusButtonStyle.NARROW_S, context, attrs)
