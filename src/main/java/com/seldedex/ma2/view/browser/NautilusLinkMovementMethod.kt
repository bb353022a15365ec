/*
 * A LinkMovementMethod that opens URLSpan links through launchUrl with the configured browseType,
 * bypassing the span's own handling. Lifting a touch on a link opens it, and so does pressing
 * Enter when exactly one link is selected; all other input goes to the superclass. A set
 * onTextLinkClickListener is told the URL of touched links before launch, but Enter launches don't
 * notify it.
 */
package com.seldedex.ma2.view.browser

import android.net.Uri
import android.text.Layout
import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * URLSpanのリンクをURLBrowseTypeに従って開くLinkMovementMethodの実装
 */
class NautilusLinkMovementMethod(
    private val browseType: URLBrowseType,
): LinkMovementMethod() {
    interface OnTextLinkClickListener {
        fun onLinkClicked(transition: String)
    }

    /**
     * Marker span: if the buffer holds it and there is no selection, customAction treats the
     * selection as sitting at the end of the text.
     */
    private val FROM_BELOW = NoCopySpan.Concrete()

    var onTextLinkClickListener: OnTextLinkClickListener? = null

    override fun handleMovementKey(
        widget: TextView?,
        buffer: Spannable?,
        keyCode: Int,
        movementMetaState: Int,
        event: KeyEvent?
    ): Boolean {
        // Only a first, unmodified Enter key-down is intercepted, and only if customAction opens a
        // link. Repeats, key-ups and failed actions go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_ENTER) {
            if(KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                if(event != null && event.action == KeyEvent.ACTION_DOWN &&
                    event.repeatCount == 0 && customAction(widget, buffer)){
                    return true
                }
            }
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event)
    }

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if(event != null) {
            val action = event.action

            if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN
            ) {
                // Converts the touch point to layout coordinates, for example x 50 with left
                // padding 8 and scrollX 0 gives 42. The character offset under it is then found.
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= widget!!.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout: Layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val links = buffer!!.getSpans(off, off, ClickableSpan::class.java)

                // Only the first span at the offset is used. ACTION_DOWN events and non-URL spans
                // fall through to the superclass's link handling.
                if(links.isNotEmpty()) {
                    val link = links[0]
                    if(action == MotionEvent.ACTION_UP) {
                        if(link is URLSpan) {
                            onTextLinkClickListener?.onLinkClicked(link.url)
                            val uri = Uri.parse(link.url)
                            launchUrl(widget.context, uri, browseType)
                            return true
                        }
                    }

                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    /**
     * 表示範囲内で選択中のリンクが1つだけのとき、そのURLを開く
     */
    private fun customAction(widget: TextView?, buffer: Spannable?): Boolean {
        if(widget == null || buffer == null) return false
        val layout = widget.layout ?: return false

        // The visible text runs from scrollY to scrollY plus the height minus the padding. first
        // and last are the character offsets of the lines shown.
        val padding = widget.totalPaddingTop + widget.totalPaddingBottom
        val areaTop = widget.scrollY
        val areaBot = areaTop + widget.height - padding
        val lineTop = layout.getLineForVertical(areaTop)
        val lineBot = layout.getLineForVertical(areaBot)

        val first = layout.getLineStart(lineTop)
        val last = layout.getLineEnd(lineBot)

        val spans = buffer.getSpans<ClickableSpan>(first, last, ClickableSpan::class.java) ?: return false

        val start = Selection.getSelectionStart(buffer)
        val end = Selection.getSelectionEnd(buffer)
        var selStart = min(start, end)
        var selEnd = max(start, end)

        // Selections that are missing or off screen are collapsed to a single point: past the view
        // they become MAX_VALUE, before it -1. They then fail the start-differs-from-end check and
        // nothing opens.
        if(selStart < 0) {
            if(buffer.getSpanStart(FROM_BELOW) >= 0) {
                selEnd = buffer.length
                selStart = selEnd
            }
        }

        if(selStart > last) {
            selEnd = Int.MAX_VALUE
            selStart = selEnd
        }

        if(selEnd < first) {
            selEnd = -1
            selStart = selEnd
        }

        // For example, with a selection of 10..20 and visible range 0..100, exactly one URLSpan in
        // 10..20 opens and returns true. Zero or several spans return false.
        if(selStart != selEnd) {
            val link = buffer.getSpans(selStart, selEnd, ClickableSpan::class.java)
            if(link.size != 1) {
                return false
            }
            val span = link[0]
            try {
                if(span is URLSpan) {
                    val uri: Uri = Uri.parse(span.url)
                    launchUrl(widget.context, uri, browseType)
                    return true
                }
            } catch(e: Throwable) {}
        }
        return false
    }
}
