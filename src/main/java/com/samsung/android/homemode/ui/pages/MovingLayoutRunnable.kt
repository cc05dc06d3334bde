/*
 * Moves an AbsAllOnOnePageLayout around the screen in timed steps, using state kept on the layout
 * itself (movingArea, animationStep, reverse, random). Mode 0 hides the content and posts
 * layout.stopRunnable after 150 ms. Any other mode places the content at a random offset, shows it
 * and posts layout.startRunnable after 20500 ms. Both modes do nothing while the layout is not
 * activated, and the allowed offsets are recomputed whenever the step count is 0.
 */
package com.samsung.android.homemode.ui.pages

import android.content.res.Configuration
import android.util.TypedValue
import app.log.HomeModeLog
import app.resources.DimensionIds
import com.samsung.android.homemode.ui.utils.UiUtils
import analytics.BrightnessHandler

/**
 * Runnable that controls the movement and animation of a layout on the screen.
 *
 * This runnable handles two modes:
 * - **Disappear**: hides the layout, fading out a snapshot of it when [com.bumptech.glide.c.isAnimationEnabled] is true,
 *   and schedules the appear step.
 * - **Appear**: randomly moves the layout within its moving area, shows it again
 *   and schedules the next disappear step.
 *
 * Nothing happens while the layout is not activated.
 *
 * @param layout The layout on which the animation will be applied.
 * @param mode 0 runs the disappear step, any other value the appear step.
 */
class MovingLayoutRunnable(val layout: AbsAllOnOnePageLayout, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (!layout.isActivated) {
                    HomeModeLog.logWarning(layout.logTag, "disappearLayout() : Layout is not activated.")
                    return
                }

                // The snapshot image is set before the container's alpha drops to 0, so it is
                // built while the content is still shown; with animations off the content simply
                // vanishes.
                if (com.bumptech.glide.c.isAnimationEnabled()) {
                    layout.fadeOutImageView.setImageBitmap(UiUtils.createCachedBitmap(layout))
                    layout.fadeOutImageView.alpha = 1f
                    layout.fadeOutAnimator?.start()
                }
                layout.containerLayout.alpha = 0f
                // Removing before posting keeps at most one pending stopRunnable, so repeated
                // disappear runs don't stack timers.
                layout.moveHandler.removeCallbacks(layout.stopRunnable)
                layout.moveHandler.postDelayed(layout.stopRunnable, 150)

            }
            else -> {
                if (!layout.isActivated) {
                    HomeModeLog.logWarning(layout.logTag, "appearLayout() : Layout is not activated.")
                    return
                }

                // animationStep counts appear steps; once it reaches 174 the reverse flag flips,
                // portrait refreshes the content while landscape re-runs initLayout, and the count
                // restarts at 0, which forces the moving area below to be recomputed.
                if (layout.animationStep >= 174) {
                    layout.reverse = !layout.reverse
                    if (layout.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layout.refreshContent()
                    } else {
                        layout.initLayout()
                    }
                    layout.animationStep = 0
                }

                if (layout.animationStep == 0) {
                    // Recompute how far the content may move in each direction
                    val monthlyLayout = layout as AllOnOnePageMonthlyLayout
                    val value = TypedValue()
                    monthlyLayout.resources.getValue(
                        DimensionIds.all_on_one_page_monthly_layout_guide_line_left_percent, value, true
                    )
                    val guideLinePercent = value.float
                    val rect = BrightnessHandler.getCurrentWindowBounds(monthlyLayout.context)
                    if (monthlyLayout.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        val marginTop: Int
                        val marginBottom: Int
                        if (monthlyLayout.eventCount > 0) {
                            marginTop = monthlyLayout.resources
                                .getDimensionPixelOffset(DimensionIds.all_on_one_page_monthly_layout_margin_top_with_event)
                            marginBottom = monthlyLayout.resources
                                .getDimensionPixelOffset(DimensionIds.all_on_one_page_monthly_layout_margin_bottom_with_event)
                        } else {
                            marginTop = monthlyLayout.resources
                                .getDimensionPixelOffset(DimensionIds.all_on_one_page_monthly_layout_margin_top)
                            marginBottom = monthlyLayout.resources
                                .getDimensionPixelOffset(DimensionIds.all_on_one_page_monthly_layout_margin_bottom)
                        }
                        // movingArea holds the left, right, top and bottom limits in pixels, as
                        // the trace log labels them; each horizontal side gets half the guide-line
                        // share of the window width, e.g. width 1080 and percent 0.1 give 54 on
                        // both sides.
                        monthlyLayout.movingArea[0] = (rect.width() * guideLinePercent / 2.0f).toInt()
                        monthlyLayout.movingArea[1] = monthlyLayout.movingArea[0]
                        // Portrait vertical limits are half the top and bottom margins, using the
                        // with-event margins when eventCount is above 0.
                        monthlyLayout.movingArea[2] = marginTop / 2
                        monthlyLayout.movingArea[3] = marginBottom / 2
                    } else {
                        val scheduleHeight = monthlyLayout.resources
                            .getDimensionPixelOffset(DimensionIds.all_on_one_page_monthly_layout_weather_schedule_height)
                        monthlyLayout.movingArea[0] = (rect.width() * guideLinePercent / 2.0f).toInt()
                        monthlyLayout.movingArea[1] = monthlyLayout.movingArea[0]
                        // In landscape the height left after the weather schedule is split in
                        // four, e.g. (1080 - 400) / 4 = 170 up and 170 down.
                        monthlyLayout.movingArea[2] = (rect.height() - scheduleHeight) / 4
                        monthlyLayout.movingArea[3] = monthlyLayout.movingArea[2]
                    }
                    HomeModeLog.logTrace(
                        "AllOnOnePageMonthlyLayout",
                        "initMovingArea : left = ${monthlyLayout.movingArea[0]}, right = ${monthlyLayout.movingArea[1]}" +
                            ", top = ${monthlyLayout.movingArea[2]}, bottom = ${monthlyLayout.movingArea[3]}"
                    )
                    val movingArea = layout.movingArea
                    // Random.nextInt needs a positive bound, so a non-positive side collapses that
                    // axis to 0 and 1, giving nextInt(1) - 0 = 0 and no movement on it.
                    if (movingArea[0] <= 0 || movingArea[1] <= 0) {
                        movingArea[0] = 0
                        movingArea[1] = 1
                    }
                    if (movingArea[2] <= 0 || movingArea[3] <= 0) {
                        movingArea[2] = 0
                        movingArea[3] = 1
                    }
                }

                val random = layout.random
                // The offset runs from -left up to right - 1; with 54 and 54, nextInt(108) yields
                // 0..107, so x ranges over -54..53.
                val x =
                    random.nextInt(layout.movingArea[0] + layout.movingArea[1]) - layout.movingArea[0]
                val y =
                    random.nextInt(layout.movingArea[2] + layout.movingArea[3]) - layout.movingArea[2]

                layout.containerLayout.translationX = x.toFloat()
                layout.containerLayout.translationY = y.toFloat()

                // The prefix increment inside the message is what advances animationStep; removing
                // this trace call would stop the count and the 174-step reset.
                HomeModeLog.logTrace(layout.logTag, "changePosition() animationCount = ${++layout.animationStep}")

                if (com.bumptech.glide.c.isAnimationEnabled()) {
                    layout.fadeInAnimator?.start()
                } else {
                    layout.containerLayout.alpha = 1f
                }

                // At most one startRunnable stays pending, and the next cycle is posted 20500 ms
                // out.
                layout.moveHandler.removeCallbacks(layout.startRunnable)
                layout.moveHandler.postDelayed(layout.startRunnable, 20500L)
            }
        }
    }
}
