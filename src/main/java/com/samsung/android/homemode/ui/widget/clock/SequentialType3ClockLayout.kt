/*
 * Shows an analog clock with hour, minute and second hands and their shadows, plus a digital clock
 * and a date line, all inflated from one layout. updateClock reads the current time, rotates the
 * hour and minute hands, refreshes the digital clock and date, and sets the spoken description. It
 * runs at construction and on every message from DateTimeChangeManager, which the view subscribes
 * to while attached. setActivated posts tickRunnable on the main-thread handler. Detaching empties
 * the hand images, and applyTheme, run on each attach, puts them back and tints the shadows.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.widget.HomeFrameLayout
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.view.DigitalClockLayout
import app.settings.ActionRunner
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import java.util.Calendar
import java.util.Locale

class SequentialType3ClockLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : HomeFrameLayout(context, attrs, 0), MessageLogger {
    /**
     * Main-thread handler that setActivated and onDetachedFromWindow both empty with
     * removeCallbacksAndMessages(null), so anything else posted to it is dropped as well.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted to handler whenever the view is activated.
     */
    val tickRunnable = ActionRunner(12, this)

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflate must
     * stay above the requireViewById properties below or they would all find nothing.
     */
    init {
        View.inflate(context, Layout.page_sequential_type3_clock, this)
    }

    val hourHand: ImageView = requireViewById(ViewIds.clock_hour_hand)
    val minHand: ImageView = requireViewById(ViewIds.clock_min_hand)
    val secHand: ImageView = requireViewById(ViewIds.clock_sec_hand)
    private val hourHandShadow: ImageView = requireViewById(ViewIds.clock_hour_hand_shadow)
    private val minHandShadow: ImageView = requireViewById(ViewIds.clock_min_hand_shadow)
    val secHandShadow: ImageView = requireViewById(ViewIds.clock_sec_hand_shadow)

    // The layout's shadow images, kept so applyTheme can put them back after a detach cleared them.
    private val hourShadowDrawable = hourHandShadow.drawable
    private val minShadowDrawable = minHandShadow.drawable
    private val secShadowDrawable = secHandShadow.drawable

    /**
     * Styled once at construction; applyTheme does not change its size or color.
     */
    private val digitalClock: DigitalClockLayout = (requireViewById<DigitalClockLayout>(ViewIds.digital_clock_layout).apply {
        setTextSize(resources.getDimension(DimensionIds.clock_type3_digital_text_size))
        setTextColor(this.context.getColor(ColorIds.digital_clock_type3_text_color))
    })

    private val dateView: TextView = requireViewById(ViewIds.date)

    /**
     * Placed after every view property, so updateClock finds all of them assigned.
     */
    init {
        updateClock()
    }

    /**
     * Acts only when the theme defines clockType3Theme; otherwise the hands keep their current
     * images.
     */
    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.clockType3Theme, typedValue, true)) {
            val typedArray = context.obtainStyledAttributes(typedValue.resourceId, StyleableIds.SequentialType3ClockLayout)
            // use closes the TypedArray when the block ends, even if a read throws.
            typedArray.use { attrs ->
                val hourDrawable = attrs.getDrawable(StyleableIds.SequentialType3ClockLayout_clockHourHandsType3)
                val minDrawable = attrs.getDrawable(StyleableIds.SequentialType3ClockLayout_clockMinHandsType3)
                val secDrawable = attrs.getDrawable(StyleableIds.SequentialType3ClockLayout_clockSecHandsType3)
                // Falls back to the light common shadow color when the style leaves this attribute
                // unset.
                val shadowColor = attrs.getColor(
                    StyleableIds.SequentialType3ClockLayout_clockHandsShadow,
                    context.getColor(ColorIds.sequentially_view3_common_shadow_color_light)
                )

                hourHand.setImageDrawable(hourDrawable)
                minHand.setImageDrawable(minDrawable)
                secHand.setImageDrawable(secDrawable)
                hourHandShadow.setImageDrawable(hourShadowDrawable)
                minHandShadow.setImageDrawable(minShadowDrawable)
                secHandShadow.setImageDrawable(secShadowDrawable)
                // SRC_IN keeps each shadow's shape from its own alpha and fills that shape with
                // shadowColor.
                hourHandShadow.setColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)
                minHandShadow.setColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)
                secHandShadow.setColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * The message text is ignored; any subscribed broadcast leads to a full redraw.
     */
    override fun onMessage(msg: String?) {
        updateClock()
    }

    fun updateClock() {
        HomeModeLog.logDebug(TAG, "updateClock")
        val calendar = Calendar.getInstance()
        val hour = UiUtils.getHour12(calendar)
        val minute = calendar[Calendar.MINUTE]

        digitalClock.updateTime()

        // Minute 15 gives 15 / 60 × 360 = 90 degrees.
        val minAngle = (minute / 60f) * 360f
        minHand.rotation = minAngle
        minHandShadow.rotation = minAngle

        // The hour hand also moves 30 degrees per hour across the minutes: hour 3 at minute 30
        // gives 90 + 15 = 105 degrees.
        val hourAngle = (hour / 12f) * 360f + (minute / 60f) * 30f
        hourHand.rotation = hourAngle
        hourHandShadow.rotation = hourAngle

        val dateText = UiUtils.formatDate(calendar, context)
        dateView.text = dateText

        // A measure spec of 0 is UNSPECIFIED, so measuredWidth is the text's natural width. The
        // end padding is added to it to get the new layout width.
        dateView.measure(0, 0)
        val params = dateView.layoutParams
        val expectedWidth = dateView.measuredWidth + dateView.context.resources.getDimensionPixelSize(DimensionIds.text_view_padding_end)
        params.width = expectedWidth

        // Uses the 24-hour value for the spoken time, followed by a locale pattern with the full
        // weekday and month names.
        setContentDescriptionSafe(
            this,
            "${UiUtils.formatTime(context, UiUtils.getHour24(calendar), minute)} ${
                DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE, MMMM d"), calendar)
            }"
        )
    }

    /**
     * The theme is applied on every attach because detaching empties every hand image.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme(context.theme)
        // The time tick broadcast arrives each minute, so the hands are redrawn at that step, and
        // again on any zone or clock change.
        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED
        )
        // Restarts the second hand that onDetachedFromWindow stopped, if still activated.
        isActivated = isActivated
    }

    /**
     * Unsubscribes first so no broadcast calls updateClock after this, then drops any queued
     * tickRunnable before emptying the images.
     */
    override fun onDetachedFromWindow() {
        DateTimeChangeManager.removeObserver(context, this)
        handler.removeCallbacksAndMessages(null)
        hourHand.setImageBitmap(null)
        minHand.setImageBitmap(null)
        secHand.setImageBitmap(null)
        hourHandShadow.setImageBitmap(null)
        minHandShadow.setImageBitmap(null)
        secHandShadow.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Clearing the queue first means that after this call only the newly posted tickRunnable, or
     * nothing, is queued.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        handler.removeCallbacksAndMessages(null)

        if (activated) {
            handler.post(tickRunnable)
        }
    }

    companion object {
        private const val TAG = "SequentialType3ClockLayout"
    }
}
