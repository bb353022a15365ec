/*
 * Draws an opaque grey cover and erases circles from it along the user's finger. Each scratch adds
 * a circle to one growing Path, and onDraw clears that path out of the cover. It also marks which
 * of 400 sample points, set on a 20 by 20 grid, fall inside the circle. The share of marked
 * points, as a whole percent, is reported to the listener only when it rises.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The cover of a scratch card. Touching it scratches circles of [scratchingAreaRadius] dp away;
 * the listener hears the scratched share whenever it grows, measured on a grid of sample points.
 */
class NautilusLotteryCircleScratchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface ScratchingListener {
        fun onScratchingPercentChanged(percent: Int)
    }

    companion object {
        /**
         * With 20 points per side, the grid has 400 sample points, so each point is a quarter of a
         * percent.
         */
        private const val GRID = 20
    }

    /** Radius of one scratch, in dp. */
    var scratchingAreaRadius: Int = 20

    private var listener: ScratchingListener? = null
    private val scratched = Array(GRID) { BooleanArray(GRID) }
    /**
     * The last percent reported. It only ever grows, so a repeat of the same value is never sent
     * again.
     */
    private var percent = 0
    private val path = Path()
    private val coverPaint = Paint().apply { color = Color.LTGRAY }
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.FILL
    }

    init {
        // A hardware layer gives the view its own buffer. The CLEAR mode then erases within that
        // buffer and the views beneath show through, instead of the window being cleared.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    fun setScratchingListener(listener: ScratchingListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), coverPaint)
        // The path holds every circle scratched so far, so each redraw erases all of them again
        // from a freshly painted cover.
        canvas.drawPath(path, erasePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Historical points batched into one MOVE event are scratched too, so a quick
                // stroke leaves a closer chain of circles than the event's last position alone
                // would.
                for (i in 0 until event.historySize) scratch(event.getHistoricalX(i), event.getHistoricalY(i))
                scratch(event.x, event.y)
                // Returning true for DOWN is what makes the view receive the MOVE events that
                // follow.
                return true
            }
            MotionEvent.ACTION_UP -> performClick()
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun scratch(x: Float, y: Float) {
        // Before layout, width or height is zero, and the grid math would divide by zero. Such
        // touches are ignored.
        if (width == 0 || height == 0) return
        // The dp radius becomes pixels, for example 20 dp at density 3 gives 60 px.
        val radius = scratchingAreaRadius * resources.displayMetrics.density
        path.addCircle(x, y, radius, Path.Direction.CW)
        for (i in 0 until GRID) for (j in 0 until GRID) {
            // Each sample point sits at the centre of its cell. For example, in a 400 px wide
            // view, column 0 is at x 10 and column 19 at x 390.
            val px = (i + 0.5f) * width / GRID
            val py = (j + 0.5f) * height / GRID
            if ((px - x) * (px - x) + (py - y) * (py - y) <= radius * radius) scratched[i][j] = true
        }
        invalidate()
        // Integer division rounds down: 57 marked points give 5700 / 400 = 14 percent.
        val newPercent = scratched.sumOf { row -> row.count { it } } * 100 / (GRID * GRID)
        if (newPercent > percent) {
            percent = newPercent
            listener?.onScratchingPercentChanged(percent)
        }
    }
}
