/*
 * Draws short numeric text as a single filled and stroked run, centred on both axes, in a typeface
 * whose weight follows the system bold-text setting. The constructor sets up one paint that onDraw
 * reuses, and onDraw places the text by its measured glyph bounds, not by the font's line metrics.
 * When the height is not fixed by the parent, onMeasure sizes the view from temporary text views:
 * the width from the text with every '1' replaced by '0', and the height from the text height less
 * a single line's padding.
 */
package com.samsung.android.homemode.ui.widget.calendar

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.provider.Settings
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.samsung.android.homemode.ui.utils.TypefaceCache

import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.StyleableIds

class CalendarStrokedTextView : TextView {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        val paint: TextPaint = getPaint()
        paint.setAntiAlias(true)
        paint.setTextAlign(Paint.Align.CENTER)
        // Drawing with fill and stroke thickens each glyph by the stroke width.
        paint.setStyle(Paint.Style.FILL_AND_STROKE)
        paint.setTypeface(
            TypefaceCache.createTypeface(
                if ((Settings.Global.getInt(context.getContentResolver(), "bold_text", 0) != 0)) 700 else 300,
                "sec-num-fixed"
            )
        )
        var strokeWidth: Int = 0
        getContext()
            .obtainStyledAttributes(attributeSet, StyleableIds.CalendarStrokedTextView)
            .use { typedArray ->
                try {
                    // A missing attribute falls back to the dimension resource. If reading fails,
                    // the error is logged and the width stays 0, so no stroke is added.
                    strokeWidth = typedArray.getDimensionPixelSize(
                        StyleableIds.CalendarStrokedTextView_CalendarTextStrokeWidth,
                        getResources().getDimensionPixelSize(
                            DimensionIds.calendar_days_text_stroke_width
                        )
                    )
                } catch (e: Exception) {
                    HomeModeLog.logError(TAG, e.toString())
                }
            }
        paint.setStrokeWidth(strokeWidth.toFloat())
        textPaint = paint
        // Compares only the first system locale; onMeasure reads this flag.
        isBurmese =
            "my-MM" == Resources.getSystem().getConfiguration().getLocales()
                .get(0).toLanguageTag()
    }

    override fun onDraw(canvas: Canvas) {
        val text: String = getText().toString()
        val length: Int = text.length
        val paint: TextPaint = this.textPaint
        val rect: Rect = this.textBounds
        // The glyph bounds are read into the shared rect before the size and colour are set on the
        // paint.
        paint.getTextBounds(text, 0, length, rect)
        paint.setTextSize(getTextSize())
        paint.setColor(getCurrentTextColor())
        val originalBottom: Int = rect.bottom
        // Example: bounds top -30 and bottom 2 in a 50-pixel-high view give a text height of 32
        // and a top offset of 9.
        val textHeight: Int = Math.abs(rect.top - rect.bottom)
        val height: Int = getHeight()
        // Vertical offset that centres the text bounds in the view
        val topOffset: Float = (height - textHeight) / 2.0f
        // Shifting by -top moves the bounds to start at 0. In the example the bottom becomes 32,
        // and the baseline is drawn at 9 + (32 - 2) = 39.
        rect.offset(0, -rect.top)
        // The x value is half the width because the paint is centre-aligned.
        canvas.drawText(text, getWidth() / 2.0f, topOffset + (rect.bottom - originalBottom), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec: Int
        val widthSpec: Int
        // An exact height from the parent keeps both incoming specs unchanged.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            val sampleText: String
            // Concatenation turns null text into the string "null", which is ruled out just below.
            val currentText: String = "" + getText()
            val context: Context = getContext()
            val textSize: Float = getTextSize()
            val typeface: Typeface = this.textPaint.getTypeface()
            // Text shorter than two characters is measured as "00", so one-digit and two-digit
            // days get the same width.
            if (currentText != "null" && currentText.length >= 2) sampleText = currentText
            else sampleText = "00"
            // Width is measured with every '1' replaced by '0'
            val widestText: String = sampleText.replace('1', '0')
            val widthView: TextView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                setTypeface(typeface)
                setText(widestText)
            }
            // The width spec of 0 is UNSPECIFIED, so the text view reports its natural width.
            widthView.measure(0, heightMeasureSpec)
            val measuredWidth: Int = widthView.getMeasuredWidth()
            val textContext: Context = getContext()
            val textViewSize: Float = getTextSize()
            val textView: TextView = TextView(textContext).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
                setText(currentText)
            }
            textView.measure(0, 0)
            val textHeight: Int = textView.getMeasuredHeight()
            val lineContext: Context = getContext()
            val lineTextSize: Float = getTextSize()
            val lineView: TextView = TextView(lineContext).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, lineTextSize)
                setLines(1)
            }
            lineView.measure(0, 0)
            // Extra height a single line adds beyond the text size
            val linePadding: Int =
                if (lineView.getMeasuredHeight() - lineTextSize > 0.0f) lineView.getMeasuredHeight() - lineTextSize.toInt()
                else 0
            val fittedHeight: Int = textHeight - linePadding
            widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY)
            // For the Burmese locale the parent's height spec is kept, not the fitted height.
            if (!isBurmese) heightSpec = View.MeasureSpec.makeMeasureSpec(
                fittedHeight, View.MeasureSpec.EXACTLY
            )
            else heightSpec = heightMeasureSpec
        } else {
            heightSpec = heightMeasureSpec
            widthSpec = widthMeasureSpec
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    /**
     * Set once in the constructor and reused by onDraw and onMeasure.
     */
    private val textPaint: TextPaint
    /**
     * Reused as the bounds buffer on every draw.
     */
    private val textBounds: Rect = Rect()

    private val isBurmese: Boolean

    companion object {
        private val TAG: String = "CalendarStrokedTextView"
    }
}
