/*
 * Fills the view with a background color and draws a dashed grid inside a scaledWidth by
 * scaledHeight rectangle, centred in the view and shifted by offset. The scaled sizes start at the
 * base dimensions and are vars that other code may change. Size and offset are read only in
 * onDraw, so a change shows after the next redraw.
 */
package com.samsung.android.homemode.ui.widget.nightclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.resources.ColorIds
import app.resources.DimensionIds

/**
 * The night clock's backdrop: a dashed grid in a scaledWidth by scaledHeight area, centred and
 * moved by offset together with the digits so both drift as one.
 */
class ClockBackgroundLayer(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * x and y drift in pixels; NightClockLayout sets them on every time update.
     */
    val offset = IntArray(2)
    val baseWidth: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_blur_background_width)
    val baseHeight: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_blur_background_height)
    var scaledWidth = baseWidth
    var scaledHeight = baseHeight
    private val gridSize = resources.getDimensionPixelSize(DimensionIds.night_clock_background_grid_size)

    /**
     * The STROKE style with a DashPathEffect makes each grid line dashed, using dash and gap
     * lengths from dimensions.
     */
    private val gridPaint = Paint().apply {
        color = context.getColor(ColorIds.night_clock_grid_color)
        strokeWidth = resources.getDimension(DimensionIds.night_clock_background_grid_line_height)
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(
                resources.getDimension(DimensionIds.night_clock_background_grid_line_dash_length),
                resources.getDimension(DimensionIds.night_clock_background_grid_line_gap_length)
            ), 0f
        )
    }

    init {
        setBackgroundColor(context.getColor(ColorIds.night_clock_background_color))
    }

    override fun onDraw(canvas: Canvas) {
        // With a zero or negative grid size, x and y would never pass the far edge and the loops
        // would not end, so nothing is drawn.
        if (gridSize <= 0) return
        // Example: a view 1000 wide, scaledWidth 600 and offset[0] 10 give left 210. With gridSize
        // 100, vertical lines fall at 210, 310 … 810, seven lines in all, including both edges.
        val left = (width - scaledWidth) / 2f + offset[0]
        val top = (height - scaledHeight) / 2f + offset[1]
        var x = left
        // The <= check draws the far edge only when the width is an exact multiple of gridSize;
        // otherwise the last line falls short of it.
        while (x <= left + scaledWidth) {
            canvas.drawLine(x, top, x, top + scaledHeight, gridPaint)
            x += gridSize
        }
        var y = top
        while (y <= top + scaledHeight) {
            canvas.drawLine(left, y, left + scaledWidth, y, gridPaint)
            y += gridSize
        }
    }
}
