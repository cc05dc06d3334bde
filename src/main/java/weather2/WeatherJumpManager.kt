/*
 * Places a target view by setting its start and bottom padding so that an estimated clock box
 * stays inside a bounded area, either at a random spot or at a default spot. getPaddingRange works
 * out the allowed range from the window bounds, dimension resources, the orientation and the
 * is2ndArea flag. getBigJumpPaddingSet flips that flag before reading the range, so successive big
 * jumps alternate between two start ranges. setOrientationDefaultPaddingSet and
 * setValidPaddingValues clamp values into the range. A main-looper Handler holds resetRunnable,
 * which reset cancels while clearing jumpCount and targetView.
 */
package weather2

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.math.MathUtils

import com.bumptech.glide.c

import analytics.BrightnessHandler
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.settings2.PrefRepository

import java.security.SecureRandom

class WeatherJumpManager(val context: Context) {

    var jumpCount = 0
    /**
     * Selects which of two start ranges getPaddingRange returns, and is flipped on every
     * getBigJumpPaddingSet call.
     */
    var is2ndArea = false
    /**
     * View whose relative padding is changed; it stays null until assigned elsewhere, and reset
     * sets it back to null.
     */
    var targetView: View? = null
    /**
     * While this is true, reset writes false to the is_first_entry_to_weather preference.
     */
    var firstEntry = true

    val random = SecureRandom()
    
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val resetRunnable = WeatherJumpRunnable(this)

    /**
     * Returns a random start/bottom pair inside the range for the newly chosen area; when a range
     * is empty or inverted, its minimum is used.
     */
    fun getBigJumpPaddingSet(): PaddingSet {
        // The flag must be flipped before the range is computed, because getPaddingRange reads
        // is2ndArea.
        is2ndArea = !is2ndArea
        c.setWeather2ndAreaEnabled(is2ndArea)
        val paddingRange = getPaddingRange()

        // nextInt throws for a bound of zero or less, hence the guard; with startMin 0 and
        // startMax 100 the result falls in 0..99, so the max itself is never picked.
        val start = paddingRange.startMin +
                (if (paddingRange.startMax - paddingRange.startMin > 0) random.nextInt(paddingRange.startMax - paddingRange.startMin) else 0)
        val bottom = paddingRange.bottomMin +
                (if (paddingRange.bottomMax - paddingRange.bottomMin > 0) random.nextInt(paddingRange.bottomMax - paddingRange.bottomMin) else 0)

        HomeModeLog.logDebug(TAG, "getBigJumpPaddingSet() is2ndArea = $is2ndArea, paddingStart = $start, paddingBottom = $bottom")
        return PaddingSet(start, bottom)
    }
    
    /**
     * The bottom range is always 0 up to the area height minus the clock height. For example, in
     * landscape with a window width of 2000, a margin of 40 and a clock width of 300, the first
     * start range is 0..660 and the second is 960..1620.
     */
    fun getPaddingRange(): PaddingRange {
        val windowBound = BrightnessHandler.getMaximumWindowBounds(context)
        val margin = context.resources.getDimensionPixelOffset(DimensionIds.moving_area_margin)
        val widthPortrait = context.resources.getDimensionPixelOffset(DimensionIds.moving_area_width_portrait)
        
        var paddingStartMin: Int
        var paddingStartMax: Int
        val paddingBottomMin = 0
        val paddingBottomMax: Int

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val heightLandscape = context.resources.getDimensionPixelOffset(DimensionIds.moving_area_height_landscape)
            val clockMaxWidth = context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_width)
            val clockMaxHeight = context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_height)

            paddingBottomMax = heightLandscape - clockMaxHeight
            paddingStartMin = 0
            paddingStartMax = windowBound.width() / 2 - margin - clockMaxWidth
        } else {
            val heightPortrait = context.resources.getDimensionPixelOffset(DimensionIds.moving_area_height_portrait)
            val clockMaxWidth = context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_width)
            val clockMaxHeight = context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_height)

            paddingBottomMax = heightPortrait - clockMaxHeight
            paddingStartMin = 0
            paddingStartMax = widthPortrait - clockMaxWidth
        }

        // The second area replaces only the start bounds and moves them toward the end side of the
        // window.
        if (is2ndArea) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paddingStartMin = windowBound.width() / 2 - margin
                paddingStartMax = windowBound.width() -
                        context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_width) - margin * 2
            } else {
                paddingStartMin = windowBound.width() - widthPortrait - margin * 2
                paddingStartMax = windowBound.width() -
                        context.resources.getDimensionPixelOffset(DimensionIds.weather_clock_estimated_max_width) - margin * 2
            }
        }

        // If either start bound is negative, the start range collapses to 0..0, while the bottom
        // bounds are left as computed.
        if (paddingStartMin < 0 || paddingStartMax < 0) {
            paddingStartMin = 0
            paddingStartMax = 0
        }

        return PaddingRange().apply {
            startMin = paddingStartMin
            startMax = paddingStartMax
            bottomMin = paddingBottomMin
            bottomMax = paddingBottomMax
            HomeModeLog.logDebug(TAG, "getPaddingRange() paddingRange = $this")
        }
    }

    // A missing view counts as sized; otherwise both dimensions must be non-zero.
    fun isViewSized(): Boolean =
        (targetView == null || targetView?.width != 0) && (targetView == null || targetView?.height != 0)

    /**
     * Removing resetRunnable first means no pending reset can fire after this teardown; is2ndArea
     * is passed on as it is, without being toggled.
     */
    fun reset() {
        handler.removeCallbacks(resetRunnable)
        jumpCount = 0
        targetView = null
        c.setWeather2ndAreaEnabled(is2ndArea)
        if (firstEntry) {
            PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_first_entry_to_weather", false)
        }
    }

    /**
     * Does nothing while the view has a zero width or height. Otherwise it sets padding 30 px in
     * from each minimum when at least 60 px of room exist, or else at the midpoint; for example,
     * startMin 960 with startMax 1000 gives 980.
     */
    fun setOrientationDefaultPaddingSet() {
        if (!isViewSized()) return

        val paddingRange = getPaddingRange()
        val defaultStartPadding: Int
        val defaultBottomPadding: Int

        val availableStart = paddingRange.startMax - paddingRange.startMin
        val availableBottom = paddingRange.bottomMax - paddingRange.bottomMin

        if (availableStart >= 60) {
            defaultStartPadding = paddingRange.startMin + 30
        } else {
            defaultStartPadding = if (availableStart > 0) paddingRange.startMin + availableStart / 2 else paddingRange.startMin
        }

        if (availableBottom >= 60) {
            defaultBottomPadding = paddingRange.bottomMin + 30
        } else {
            defaultBottomPadding = if (availableBottom > 0) paddingRange.bottomMin + availableBottom / 2 else paddingRange.bottomMin
        }

        val paddingSet = PaddingSet(defaultStartPadding, defaultBottomPadding)
        // Clamps in place against a freshly computed range before the values are applied.
        setValidPaddingValues(paddingSet)

        targetView?.apply {
            // The existing top and end padding are kept, and only start and bottom change.
            setPaddingRelative(paddingSet.start, paddingTop, paddingEnd, paddingSet.bottom)
        }

        HomeModeLog.logDebug(TAG, "setOrientationDefaultPaddingSet() paddingSet = $paddingSet")
    }

    /**
     * Mutates the passed set instead of returning a new one, so callers read the clamped values
     * from their own object.
     */
    fun setValidPaddingValues(paddingSet: PaddingSet) {
        val paddingRange = getPaddingRange()
        paddingSet.start = MathUtils.clamp(paddingSet.start, paddingRange.startMin, paddingRange.startMax)
        paddingSet.bottom = MathUtils.clamp(paddingSet.bottom, paddingRange.bottomMin, paddingRange.bottomMax)
        HomeModeLog.logDebug(TAG, "setValidPaddingValues() paddingSet = $paddingSet")
    }

    companion object {
        const val TAG = "WeatherJumpManager"
    }
}
