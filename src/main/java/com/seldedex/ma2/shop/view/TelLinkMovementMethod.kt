package com.seldedex.ma2.shop.view

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/** Told when a telephone link in a shop's text is tapped. */
interface OnTelTextLinkClickListener {
    fun onLinkClicked()
}

/**
 * LinkMovementMethod that reports a tap on a "tel:" link to the listener before the link opens.
 */
object TelLinkMovementMethod : LinkMovementMethod() {
    private var listener: OnTelTextLinkClickListener? = null

    fun setOnTelTextLinkClickListener(listener: OnTelTextLinkClickListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            if (layout != null) {
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                if (buffer.getSpans(offset, offset, URLSpan::class.java).any { it.url.startsWith("tel:") }) {
                    listener?.onLinkClicked()
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
