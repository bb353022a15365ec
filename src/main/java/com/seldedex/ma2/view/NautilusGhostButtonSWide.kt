/*
 * Ghost button preset to the WIDE_S style; its two-argument constructor lets layout XML inflate
 * it.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet

class NautilusGhostButtonSWide @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NautilusGhostButton(NautilusButtonStyle.WIDE_S, context, attrs)
