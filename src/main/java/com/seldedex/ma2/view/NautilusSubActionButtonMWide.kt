/*
 * Fixes the sub-action button to WIDE_M; all coloring comes from NautilusSubActionButton.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusSubActionButtonMWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusSubActionButton(NautilusButtonStyle.WIDE_M, context, attrs)
