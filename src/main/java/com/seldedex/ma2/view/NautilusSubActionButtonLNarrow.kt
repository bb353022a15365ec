/*
 * Fixes the sub-action button to NARROW_L; all coloring comes from NautilusSubActionButton.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusSubActionButtonLNarrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusSubActionButton(NautilusButtonStyle.NARROW_L, context, attrs)
