/*
 * Builds a clock from an inflated layout holding hour, colon and minute views, and pushes stroke,
 * color, size and appearance settings to all three at once. The constructor reads the stroke flag,
 * stroke width and text size from XML attributes and applies them through the same setters that
 * callers use. updateTime then fills the hour and minute from the current Calendar and sets a
 * per-value letter spacing through AppState. Every setter casts each child to StrokedTextView, so
 * the inflated layout must supply that type for all three IDs.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import decoders.AppState
import com.samsung.android.homemode.ui.utils.UiUtils
import java.util.Calendar

class DigitalClockLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    /**
     * The positions are fixed: 0 is the hour, 1 the colon and 2 the minute. updateTime reads the
     * views by index, so this order must match the add calls below.
     */
    private val digitViews = ArrayList<View>()

    init {
        inflate(context, Layout.digital_clock_layout, this)
        digitViews.add(0, requireViewById(ViewIds.digital_hour))
        digitViews.add(1, requireViewById(ViewIds.digital_colon))
        digitViews.add(2, requireViewById(ViewIds.digital_min))

        // Absent attributes fall back to stroke off, width 0 and size 0 px. The use block releases
        // the TypedArray when it ends.
        context.obtainStyledAttributes(attrs, StyleableIds.DigitalClockLayout).use { typedArray ->
            val textStrokeEnabled = typedArray.getBoolean(StyleableIds.DigitalClockLayout_textStrokeEnabled, false)
            val textStrokeWidth = typedArray.getFloat(StyleableIds.DigitalClockLayout_textStrokeWidth, 0.0f)
            val textSize = typedArray.getDimension(StyleableIds.DigitalClockLayout_textSize, 0.0f)
            setStrokeTextEnable(textStrokeEnabled)
            setStrokeWidth(textStrokeWidth)
            setTextSize(textSize)
        }
    }

    private fun setStrokeTextEnable(enable: Boolean) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setStrokeEnable(enable)
        }
    }

    fun updateTime() {
        val calendar = Calendar.getInstance()

        // The colon at index 1 is never rewritten, so only the hour and minute change per update.
        val hourView = digitViews[0] as StrokedTextView
        hourView.text = UiUtils.formatHourPadded(calendar)
        // Spacing depends on the 12-hour value of the hour. The boolean is true for the hour and
        // false for the minute, so AppState can tell the two apart for the same number.
        hourView.letterSpacing = AppState.getLetterSpacing(UiUtils.getHour12(calendar), true)

        val minuteView = digitViews[2] as StrokedTextView
        minuteView.text = UiUtils.formatMinutePadded(calendar)
        minuteView.letterSpacing = AppState.getLetterSpacing(calendar.get(Calendar.MINUTE), false)
    }

    fun setStrokeTextColor(color: Int) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setStrokeColor(color)
        }
    }

    fun setStrokeWidth(width: Float) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setStrokeWidth(width)
        }
    }

    fun setTextAppearance(style: Int) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setTextAppearance(style)
        }
    }

    fun setTextColor(color: Int) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setTextColor(color)
        }
    }

    /**
     * The size is taken as pixels, which matches getDimension in the constructor because that
     * method already returns pixels.
     */
    fun setTextSize(size: Float) {
        digitViews.forEach { view ->
            (view as StrokedTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    companion object {
        const val visibleValue = 0
    }
}
