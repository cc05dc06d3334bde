/*
 * Shows an analog clock next to a DigitalClockLayout, and updateTime drives both. Views are looked
 * up once after inflation. onAttachedToWindow applies the theme and subscribes to tick, time zone
 * and time change broadcasts, after which any message calls updateTime. onDetachedFromWindow
 * unsubscribes before releasing the images.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.view.DigitalClockLayout
import ui.widget.HomeFrameLayout
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import java.util.Calendar

class SequentialType2ClockLayout(context: Context, attrs: AttributeSet?) : HomeFrameLayout(
    context, attrs, 0
), MessageLogger {

    companion object {
        private const val TAG = "SequentialType2ClockLayout"
    }

    private val hourHand: ImageView
    private val minuteHand: ImageView
    private val clockBody01: ImageView
    private val clockBody02: ImageView
    private val digitalClockLayout: DigitalClockLayout
    private val analogClockLayout: FrameLayout

    init {
        HomeModeLog.logInfo(
            TAG,
            "initView this : $this"
        )
        // Inflation must come first, because every requireViewById below looks into the inflated
        // layout.
        inflate(getContext(), Layout.page_sequential_type2_clock, this)
        analogClockLayout = requireViewById<FrameLayout>(ViewIds.analog_clock_layout)
        hourHand = requireViewById<ImageView>(ViewIds.clock_hour_hand)
        minuteHand = requireViewById<ImageView>(ViewIds.clock_min_hand)
        clockBody01 = requireViewById<ImageView>(ViewIds.clock_body_01)
        clockBody02 = requireViewById<ImageView>(ViewIds.clock_body_02)
        digitalClockLayout = requireViewById<DigitalClockLayout>(ViewIds.digital_clock_layout)
        // Text size comes from a dimension resource before the first updateTime.
        digitalClockLayout!!.setTextSize(
            getContext().resources.getDimension(DimensionIds.clock_type2_digital_text_size)
        )
        // Called here so the hands and text are set before attachment delivers any broadcast.
        updateTime()
    }

    /**
     * Does nothing unless the theme resolves clockType2Theme. Missing drawables arrive as null and
     * clear the image. The text color also colors the stroke and falls back to
     * analog_clock_text_color. use closes the TypedArray.
     */
    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.clockType2Theme, typedValue, true)) {
            val a: TypedArray = getContext().obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.SequentialType2ClockLayout
            )
            a.use {
                val clockBody01 = a.getDrawable(
                    StyleableIds.SequentialType2ClockLayout_clockBody01
                )
                val clockBody02 = a.getDrawable(
                    StyleableIds.SequentialType2ClockLayout_clockBody02
                )
                val hourHands = a.getDrawable(
                    StyleableIds.SequentialType2ClockLayout_clockHourHands
                )
                val minHands = a.getDrawable(
                    StyleableIds.SequentialType2ClockLayout_clockMinHands
                )
                val textColor = a.getColor(
                    StyleableIds.SequentialType2ClockLayout_clockTextColor,
                    getContext().getColor(ColorIds.analog_clock_text_color)
                )
                this.clockBody01!!.setImageDrawable(clockBody01)
                this.clockBody02!!.setImageDrawable(clockBody02)
                digitalClockLayout!!.setTextColor(textColor)
                digitalClockLayout!!.setStrokeTextColor(textColor)
                hourHand.setImageDrawable(hourHands)
                minuteHand.setImageDrawable(minHands)
            }
        }
    }

    /**
     * Every action, whatever its name, triggers the same full update.
     */
    override fun onMessage(msg: String) {
        updateTime()
    }

    /**
     * Rotations count from 12 o'clock: the hour hand turns 30 degrees per hour plus up to 30 more
     * across the hour, and the minute hand turns 6 degrees per minute. At 3:30 that is 3 / 12 *
     * 360 + 30 / 60 * 30 = 105 degrees and 30 / 60 * 360 = 180 degrees.
     */
    fun updateTime() {
        val calendar = Calendar.getInstance()
        val hr = UiUtils.getHour12(calendar).toFloat()
        val min = UiUtils.getMinute(calendar).toFloat()
        digitalClockLayout!!.updateTime()
        setContentDescriptionSafe(
            analogClockLayout, UiUtils.formatTime(
                context,
                UiUtils.getHour24(calendar), UiUtils.getMinute(calendar)
            )
        )

        hourHand.setRotation(hr / 12.0f * 360.0f + min / 60.0f * 30.0f)
        minuteHand.setRotation(min / 60.0f * 360.0f)
    }

    /**
     * The theme is reapplied on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val theme = getContext().theme
        applyTheme(theme)
        DateTimeChangeManager.addObserver(
            context, this,
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED
        )
    }

    /**
     * Unsubscribing comes first, so later broadcasts no longer call updateTime once the hand and
     * body images are cleared.
     */
    override fun onDetachedFromWindow() {
        DateTimeChangeManager.removeObserver(context, this)
        hourHand.setImageBitmap(null)
        minuteHand.setImageBitmap(null)
        clockBody01!!.setImageBitmap(null)
        clockBody02!!.setImageBitmap(null)
        super.onDetachedFromWindow()
    }
}
