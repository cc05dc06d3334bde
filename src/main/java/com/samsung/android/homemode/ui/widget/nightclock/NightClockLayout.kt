/*
 * Shows a night clock whose digits and background drift a few pixels each time the clock updates.
 * updateTime writes the current hour and minute into every number layer and schedules the glitch
 * clock's update runnable just before the next minute. It then calls movePosition, which shifts
 * both layers by the same random step, clamped to the moving area for the current orientation.
 * Attaching registers for time broadcasts and applies orientation scaling; detaching unregisters
 * and cancels the clock's animators and pending runnable. A click asks for the clock to be hidden
 * through a local broadcast.
 */
package com.samsung.android.homemode.ui.widget.nightclock

import analytics.AppUtils
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.utils.UiUtils
import ui.widget.HomeFrameLayout
import java.security.SecureRandom
import java.util.Calendar

class NightClockLayout(context: Context, attributeSet: AttributeSet?) :
    HomeFrameLayout(context, attributeSet, 0), MessageLogger, View.OnClickListener {
    /**
     * Largest absolute drift in pixels for non-portrait orientations; the portrait pair follows,
     * and applyScale copies one pair into maxX and maxY.
     */
    private val horizontalMovingArea: Int
    private val verticalMovingArea: Int
    private val horizontalMovingAreaPortrait: Int
    private val verticalMovingAreaPortrait: Int
    /**
     * Largest step in pixels that one movePosition call adds on each axis.
     */
    private val movingOffset: Int
    val random: SecureRandom
    /**
     * Accumulated drift shared by both layers; it starts at (0,0) and persists between calls, so
     * each move is relative to the last one.
     */
    private val position: Point
    private val handler: Handler
    private val glitchClock: GlitchClockLayout
    private val clockBackground: ClockBackgroundLayer
    /**
     * Current clamp bounds; they hold the non-portrait values until applyScale first runs at
     * attach.
     */
    private var maxX = 0
    private var maxY = 0
    /**
     * Last orientation applied; onLayerChanged compares against it to skip rescaling when nothing
     * changed.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    companion object {
        private const val PORTRAIT_SCALE = 0.8f
        private const val LANDSCAPE_SCALE = 1.0f
    }

    init {
        handler = Handler(Looper.getMainLooper())
        random = SecureRandom()
        position = Point(0, 0)
        orientation = context.resources.configuration.orientation
        horizontalMovingArea =
            resources.getDimensionPixelSize(DimensionIds.night_clock_horizontal_moving_area)
        verticalMovingArea =
            resources.getDimensionPixelSize(DimensionIds.night_clock_vertical_moving_area)

        horizontalMovingAreaPortrait =
            resources.getDimensionPixelSize(DimensionIds.night_clock_horizontal_moving_area_portrait)
        verticalMovingAreaPortrait =
            resources.getDimensionPixelSize(DimensionIds.night_clock_vertical_moving_area_portrait)

        movingOffset = resources.getDimensionPixelSize(DimensionIds.night_clock_moving_offset)
        maxX = horizontalMovingArea
        maxY = verticalMovingArea
        // With this as the root, inflate adds the layout's children to this view and returns this,
        // so the click listener below covers the whole clock.
        val view = inflate(context, Layout.layout_night_clock, this)
        view.setOnClickListener(this)
        glitchClock = view.requireViewById(ViewIds.glitch_clock)
        clockBackground = view.requireViewById(ViewIds.glitch_clock_background)
        // Fills the digits and starts the per-minute scheduling before the view is attached.
        updateTime()
    }

    override fun onClick(v: View) {
        // Records the tap with analytics, then broadcasts the hide action inside the app process.
        AppUtils.insertSALogWithDetail("110", "1111", "1")
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK"))
    }

    fun updateTime() {
        HomeModeLog.logDebug("NightClockLayout", "updateTime")
        val calendar = Calendar.getInstance()
        val hourOfDay = UiUtils.getHour12(calendar)
        val minute = calendar.get(Calendar.MINUTE)
        for (it in glitchClock.numberLayers) {
            // Each value is split into tens and ones digits, so 9:47 gives 0, 9, 4, 7.
            it.timeDigits[0] = hourOfDay / 10
            it.timeDigits[1] = hourOfDay % 10
            it.timeDigits[2] = minute / 10
            it.timeDigits[3] = minute % 10
            it.postInvalidate()
        }
        // Milliseconds already elapsed in the current minute; at 10:15:20.000 this is 20000, so
        // the delay is 39300 ms and the runnable fires at 10:15:59.300, before the minute turns.
        val updateTimeOffset = System.currentTimeMillis() % 60000
        glitchClock.postDelayed(glitchClock.updateRunnable, 59300 - updateTimeOffset)
        movePosition()
    }

    private fun movePosition() {
        // nextInt(2 * movingOffset + 1) yields 0 to 2 * movingOffset, so the step lies between
        // -movingOffset and movingOffset; with movingOffset 10, a draw of 3 gives -7.
        position.x += random.nextInt(movingOffset * 2 + 1) - movingOffset
        position.y += random.nextInt(movingOffset * 2 + 1) - movingOffset
        position.run {
            // Clamps each axis to [-max, max]; with maxX 40 and x 46, x becomes 40.
            if (x > maxX) x = maxX else if (x < -maxX) x = -maxX
            if (y > maxY) y = maxY else if (y < -maxY) y = -maxY

            // Background and clock receive the same offset, so they move together.
            clockBackground.offset[0] = x
            clockBackground.offset[1] = y
            clockBackground.postInvalidate()

            glitchClock.offset[0] = x
            glitchClock.offset[1] = y
            glitchClock.postInvalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED
        )
        // Scaling uses the orientation read at construction or the one last reported to
        // onLayerChanged.
        applyScale(orientation)
    }

    /**
     * Picks the drift bounds and a scale of 0.8 for portrait or 1.0 for any other orientation,
     * then resizes the background, the clock container and every number layer from their base
     * sizes; a base width of 300 becomes 240 in portrait.
     */
    private fun applyScale(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxX = horizontalMovingAreaPortrait
            maxY = verticalMovingAreaPortrait
        } else {
            maxX = horizontalMovingArea
            maxY = verticalMovingArea
        }
        val scale =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) PORTRAIT_SCALE else LANDSCAPE_SCALE
        with(clockBackground) {
            scaledWidth = (baseWidth * scale).toInt()
            scaledHeight = (baseHeight * scale).toInt()
        }
        with(glitchClock) {
            this.scale =
                if (orientation == Configuration.ORIENTATION_PORTRAIT) PORTRAIT_SCALE else LANDSCAPE_SCALE
            (container.layoutParams as LinearLayout.LayoutParams).also {
                it.width = (baseWidth * this.scale).toInt()
                it.height = (baseHeight * this.scale).toInt()
                // Reassigning the layout params makes the container request a new layout at the
                // changed size.
                container.layoutParams = it
            }

            for (item in numberLayers) {
                item.scale = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    PORTRAIT_SCALE
                } else {
                    LANDSCAPE_SCALE
                }
                // Number layer width and height stay as floats, while spacing and sizes are
                // truncated to whole pixels.
                item.scaledWidth = item.baseWidth * item.scale
                item.scaledHeight = item.baseHeight * item.scale
                item.scaledSpacing = (item.baseSpacing * item.scale).toInt()
                item.scaledSizeX = (item.baseSizeX * item.scale).toInt()
                item.scaledSizeY = (item.baseSizeY * item.scale).toInt()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops time broadcasts first, then cancels the running animations and the pending minute
        // update before the base detach.
        DateTimeChangeManager.removeObserver(context, this)
        glitchClock.apply {
            animatorSet?.cancel()
            offsetAnimator?.cancel()
            removeCallbacks(updateRunnable)
            for (it in numberLayers) {
                it.animator?.cancel()
            }
        }
        super.onDetachedFromWindow()
    }

    override fun onMessage(action: String) {
        // Each registered action (tick, time zone change or time change) redraws the digits and
        // moves the clock.
        updateTime()
    }

    override fun onLayerChanged(orientation: Int) {
        HomeModeLog.logInfo("NightClockLayout", "onOrientationChanged " + orientation)
        // Rescales only on a real change; if the view is activated, it moves again so the position
        // is clamped to the new bounds.
        if (this.orientation != orientation) {
            this.orientation = orientation
            applyScale(orientation)
            if (isActivated) {
                movePosition()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        HomeModeLog.logInfo("NightClockLayout", "onVisibilityChanged is visible : " + (visibility == VISIBLE))
        // Clears everything pending on this view's main-thread handler whenever visibility
        // changes.
        handler.removeCallbacksAndMessages(null)
    }
}
