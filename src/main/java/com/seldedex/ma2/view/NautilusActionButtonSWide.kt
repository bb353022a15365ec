/*
 * Action button fixed to WIDE_S: 48dp tall with 12dp side margins, 13sp text.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusActionButtonSWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusActionButton(NautilusButtonStyle.WIDE_S, context, attrs)
