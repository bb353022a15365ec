package com.seldedex.ma2.stamp_ui.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.seldedex.ma2.view.NautilusView

/**
 * 引き換え期限。Nothing is drawn when hidden or when there is no limit.
 */
@Composable
internal fun ExchangeLimit(text: String?, isVisible: Boolean) {
    if (!isVisible || text == null) return
    Text(text = text, color = Color(NautilusView.color.onFoundationModestText), fontSize = 12.sp)
}
