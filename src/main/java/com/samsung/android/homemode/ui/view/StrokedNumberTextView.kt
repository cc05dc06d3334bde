/*
 * A text view that draws its text both filled and stroked, using a fixed-width number typeface.
 * When the view is created with attributes, the stroke width comes from an XML attribute, with a
 * dimension resource as its default. Without attributes, the paint is left untouched.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.StyleableIds
import com.samsung.android.homemode.ui.utils.TypefaceCache

class StrokedNumberTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs, 0) {
    /**
     * Asks the cache for weight 300 of the named family. The result may be null.
     */
    private fun getPainterTypeface(): Typeface? {
        return TypefaceCache.createTypeface(300, "sec-num-fixed")
    }

    init {
        if (attrs != null) {
            paint.apply {
                isAntiAlias = true
                style = Paint.Style.FILL_AND_STROKE
                // Stays 0 when reading the attributes fails
                var textStrokeWidth = 0
                try {
                    // Used only when the attribute is absent from the XML.
                    val defaultStrokeWidth = context.resources.getDimensionPixelSize(DimensionIds.calendar_days_text_stroke_width)
                    context.obtainStyledAttributes(attrs, StyleableIds.StrokedNumberTextView).use { typedArray ->
                        textStrokeWidth = typedArray.getDimensionPixelSize(
                            StyleableIds.StrokedNumberTextView_NumberTextStrokeWidth,
                            defaultStrokeWidth)
                    }
                } catch (e: Exception) {
                    // Any failure while reading the dimension or the attributes is logged, and
                    // construction continues.
                    HomeModeLog.logError("StrokedNumberTextView", e.toString())
                }
                // Runs after the try block, so the stroke is applied even when reading failed, and
                // then it is 0.
                strokeWidth = textStrokeWidth.toFloat()
                typeface = getPainterTypeface()
            }
        }
    }
}
