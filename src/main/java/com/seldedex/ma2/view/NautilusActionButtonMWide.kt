/*
 * Action button fixed to WIDE_M: 60dp tall with 16dp side margins, no padding.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusActionButtonMWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusActionButton(NautilusButtonStyle.WIDE_M, context, attrs)
