package com.samsung.android.homemode.ui.widget.nightclock

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.resources.ColorIds
import clock.ClockNumberListener
import app.resources.DimensionIds
import java.util.Locale

/**
 * One layer of the night clock's digits: hh:mm drawn as four digit cells of scaledSizeX by
 * scaledSizeY with a colon gap of scaledSpacing between the hour and the minute pair.
 * GlitchClockLayout stacks several layers and shifts the extra ones during its glitch.
 */
class ClockNumberLayer(context: Context) : View(context) {
    /**
     * Hour tens, hour units, minute tens, minute units; NightClockLayout fills them.
     */
    val timeDigits = IntArray(4)
    var scale = 1.0f
    val baseWidth: Float = resources.getDimension(DimensionIds.night_clock_width)
    val baseHeight: Float = resources.getDimension(DimensionIds.night_clock_height)
    var scaledWidth = baseWidth
    var scaledHeight = baseHeight
    val baseSpacing: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_colon_width)
    val baseSizeX: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_number_width)
    val baseSizeY: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_height)
    var scaledSpacing = baseSpacing
    var scaledSizeX = baseSizeX
    var scaledSizeY = baseSizeY

    /**
     * The glitch animator of this layer, kept so that it can be cancelled on detach.
     */
    var animator: Animator? = null

    /**
     * Observers of the running number animation; PageAnimatorListener2 removes each when it ends.
     */
    val listeners = ArrayList<ClockNumberListener>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(ColorIds.night_clock_color)
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        paint.textSize = scaledSizeY.toFloat()
        // The row is centred in the view; the text baseline sits at the bottom of the cells.
        val rowWidth = scaledSizeX * 4 + scaledSpacing
        var x = (width - rowWidth) / 2f + scaledSizeX / 2f
        val baseline = (height + scaledSizeY) / 2f - paint.descent()
        timeDigits.forEachIndexed { index, digit ->
            canvas.drawText(String.format(Locale.getDefault(), "%d", digit), x, baseline, paint)
            x += scaledSizeX
            if (index == 1) {
                canvas.drawText(":", x - scaledSizeX / 2f + scaledSpacing / 2f, baseline, paint)
                x += scaledSpacing
            }
        }
    }
}
