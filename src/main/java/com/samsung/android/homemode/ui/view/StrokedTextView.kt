/*
 * Draws outlined text by rendering it twice per frame: first with the paint in stroke mode and the
 * stroke color, then normally in fill mode on top. Stroke settings come from XML attributes at
 * construction and can be changed later through the setters, which don't invalidate the view
 * themselves.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import app.resources.StyleableIds

class StrokedTextView(
        context: Context,
        attrs: AttributeSet?
) : TextView(context, attrs, 0) {

    /**
     * -1 means no stroke color was given, and the stroke then uses the text's own colors.
     */
    private var strokeColor = 0
    /**
     * True only while onDraw swaps colors, so that invalidate calls made by setTextColor are
     * dropped.
     */
    private var strokeDrawing = false
    private var strokeEnabled = false
    private var strokeWidth = 0.0f

    init {
        context.obtainStyledAttributes(attrs, StyleableIds.StrokedTextView).use {
            strokeEnabled = it.getBoolean(StyleableIds.StrokedTextView_textStrokeEnabled, false)
            strokeWidth = it.getFloat(StyleableIds.StrokedTextView_textStrokeWidth, 0f)
            strokeColor = it.getColor(StyleableIds.StrokedTextView_textStrokeColor, -1)
        }
    }

    override fun invalidate() {
        // Without this guard, setTextColor inside onDraw would request another frame on each draw
        // and redraw endlessly.
        if (!strokeDrawing) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke pass is skipped unless stroking is enabled with a positive width; the normal
        // fill draw at the end runs either way.
        if (strokeEnabled && strokeWidth > 0.0f) {
            strokeDrawing = true
            val textColor = textColors
            val paint = paint
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            if (strokeColor == -1) {
                setTextColor(textColor)
            } else {
                setTextColor(strokeColor)
            }
            super.onDraw(canvas)
            // Fill style and the saved colors are restored before the final draw, so the fill
            // paints over the inner half of the stroke.
            paint.style = Paint.Style.FILL
            setTextColor(textColor)
            strokeDrawing = false
        }
        super.onDraw(canvas)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setStrokeEnable(enable: Boolean) {
        strokeEnabled = enable
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }
}
