package app.schedule.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * A filled circle in an event's colour, shown in the calendar cells and event rows.
 */
class EventDotView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var size = 0

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * The circle's diameter in pixels; it is also the view's measured width and height.
     */
    fun setSize(size: Int) {
        this.size = size
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
