/*
 * Fixes the sub-action button to WIDE_L; all coloring comes from NautilusSubActionButton.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusSubActionButtonLWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NautilusSubActionButton(NautilusButtonStyle.WIDE_L, context, attrs)
