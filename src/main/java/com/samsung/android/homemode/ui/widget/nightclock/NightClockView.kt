/*
 * Shows a night clock whose time display and background drift together by small random steps, so
 * the content does not stay in one place. Time broadcasts registered on attach reach
 * onActionReceived, which calls updateTime. updateTime sets the hour and minute and then calls
 * refreshLayers, which steps the shared offset and pushes the same offset to both layers. The
 * clamp limits for that offset come from the current orientation, set by applyOrientation on
 * attach and on each orientation change. A click sends an analytics event and a local hide
 * broadcast.
 */
package com.samsung.android.homemode.ui.widget.nightclock

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import baseview.BaseWeatherView
import analytics.Analytics
import java.security.SecureRandom
import java.util.Calendar
import res.DimenRes
import res.IdRes
import res.LayoutRes
import log.Logger
import broadcast.DateBroadcastHelper
import util.DateFormatter

class NightClockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseWeatherView(context, attrs, defStyle), DateBroadcastHelper.Listener, View.OnClickListener {
    companion object {
        private const val TAG = "NightClockView"
    }

    /**
     * Main-thread handler; onVisibilityChanged drops every callback and message queued on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    val random: SecureRandom = SecureRandom()
    private val glitchClockLayout: GlitchClockLayout
    private val backgroundLayer: ClockBackgroundLayer

    // resources
    private var orientation = context.resources.configuration.orientation
    private val horizontalMovingArea = resources.getDimensionPixelSize(DimenRes.night_clock_horizontal_moving_area)
    private val verticalMovingArea = resources.getDimensionPixelSize(DimenRes.night_clock_vertical_moving_area)
    private val horizontalMovingAreaPortrait = resources.getDimensionPixelSize(DimenRes.night_clock_horizontal_moving_area_portrait)
    private val verticalMovingAreaPortrait = resources.getDimensionPixelSize(DimenRes.night_clock_vertical_moving_area_portrait)
    /**
     * Largest step in pixels per axis per refresh; with a value of 4, each step is between -4 and
     * 4.
     */
    private val movingOffset: Int = resources.getDimensionPixelSize(DimenRes.night_clock_moving_offset)
    /**
     * Accumulated drift from the resting position, shared by both layers and kept by moveRandomly
     * within plus or minus the current limits.
     */
    private val offset: Point = Point(0, 0)

    /**
     * Clamp limits in use. They start at the landscape values and only switch to the portrait ones
     * once applyOrientation runs, which first happens on attach.
     */
    private var currentHorizontalArea = horizontalMovingArea
    private var currentVerticalArea = verticalMovingArea

    init {
        val view = inflate(context, LayoutRes.night_clock_view, this)
        view.setOnClickListener(this)

        glitchClockLayout = view.findViewById(IdRes.glitch_clock)
        backgroundLayer = view.findViewById(IdRes.glitch_clock_background)

        // Both layers must be looked up first, because refreshLayers writes to them; this first
        // step is clamped with the landscape limits.
        updateTime()
    }

    override fun onOrientationChanged(orientation: Int) {
        Logger.e(TAG, "onOrientationChanged $orientation")
        // A repeated value for the same orientation is ignored, so duplicate callbacks neither
        // reset the limits nor move the clock.
        if (this.orientation != orientation) {
            this.orientation = orientation
            applyOrientation(orientation)
            // Limits are updated before any redraw, so the next step is clamped to the new bounds;
            // an inactive view only keeps the new limits until its next refresh.
            if (isActivated) {
                refreshLayers()
            }
        }
    }

    fun updateTime() {
        Logger.d(TAG, "updateTime")

        val calendar = Calendar.getInstance()
        val hour = DateFormatter.hour(calendar)
        val minute = DateFormatter.minute(calendar)

        glitchClockLayout.setTime(hour, minute)
        refreshLayers()
    }

    /**
     * Each call moves the clock one random step, so every time tick nudges the display.
     */
    fun refreshLayers() {
        moveRandomly()

        backgroundLayer.setOffset(offset.x, offset.y)
        backgroundLayer.postInvalidate()

        glitchClockLayout.setOffset(offset.x, offset.y)
        glitchClockLayout.postInvalidate()
    }

    override fun onActionReceived(action: String) {
        updateTime()
    }

    fun moveRandomly() {
        // nextInt(2m+1) yields 0 to 2m; subtracting m gives a step from -m to m, zero included.
        offset.x += random.nextInt(2 * movingOffset + 1) - movingOffset
        offset.y += random. nextInt(2 * movingOffset + 1) - movingOffset

        // keep the ic_clock in movingArea
        if (offset.x > currentHorizontalArea) {
            offset.x = currentHorizontalArea
        }
        else if (offset.x < -currentHorizontalArea) {
            offset.x = -currentHorizontalArea
        }

        if (offset.y > currentVerticalArea) {
            offset.y = currentVerticalArea
        }
        else if (offset.y < -currentVerticalArea) {
            offset.y = -currentVerticalArea
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme(context.theme)
        // Tick, time zone and manual time changes all reach onActionReceived; the registration is
        // removed in onDetachedFromWindow.
        DateBroadcastHelper.register(context, this, Intent.ACTION_TIME_TICK, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED)
        // Applies the limits for the orientation stored at construction or from the last change.
        applyOrientation(orientation)
    }

    override fun onClick(v: View?) {
        Analytics.sendEvent("110", "1111", "1")
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK")
        )
    }

    override fun onDetachedFromWindow() {
        DateBroadcastHelper.unregister(context, this)
        // Unregisters first, so no time update reaches the layout after it is stopped.
        glitchClockLayout.stop()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Logger.e(TAG, "onVisibilityChanged is visible : ${visibility == View.VISIBLE}")
        handler.removeCallbacksAndMessages(null)
    }

    fun applyOrientation(orientation: Int) {
        // Any value other than portrait, including undefined, uses the landscape limits.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentHorizontalArea = horizontalMovingAreaPortrait
            currentVerticalArea = verticalMovingAreaPortrait
        } else {
            currentHorizontalArea = horizontalMovingArea
            currentVerticalArea = verticalMovingArea
        }

        backgroundLayer.setOrientation(orientation)
        glitchClockLayout.setOrientation(orientation)
    }
}
