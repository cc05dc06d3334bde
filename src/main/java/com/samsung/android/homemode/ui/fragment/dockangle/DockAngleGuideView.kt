/*
 * Draws a filled wedge of radius rangeSize whose center is the view's horizontal middle at height
 * startY, from startAngle across sweepAngle degrees. Callers set startY, rangeSize and both
 * angles, while centerX comes from the width in onSizeChanged and is zero before the first layout.
 */
package com.samsung.android.homemode.ui.fragment.dockangle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.resources.ColorIds

class DockAngleGuideView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var centerX = 0f
    var startY: Float = 0f
    var rangeSize: Float = 0f

    var startAngle = 0f
    var sweepAngle = 0f

    private val paint = Paint().apply {
        color = context.getColor(ColorIds.auto_start_dock_range_color)
    }

    init {
        this.setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Canvas angles start at 3 o'clock and a positive sweep runs clockwise; the public fields
        // have plain setters, so a change shows only after invalidate.
        canvas.drawArc(
            centerX - rangeSize,
            startY - rangeSize,
            centerX + rangeSize,
            startY + rangeSize,
            startAngle,
            sweepAngle,
            true,
            paint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
    }
}
