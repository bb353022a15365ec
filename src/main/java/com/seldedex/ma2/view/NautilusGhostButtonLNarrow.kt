/*
 * Ghost button preset to the NARROW_L style; its two-argument constructor lets layout XML inflate
 * it.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusGhostButtonLNarrow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NautilusGhostButton(NautilusButtonStyle.NARROW_L, context, attrs)
