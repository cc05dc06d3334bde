/*
 * Lays out a page of three content views, a month view, a weather view and a schedule view, inside
 * one ConstraintLayout, and re-links them whenever the layout is recomputed. inflateLayout fills
 * the inherited contentArray and containerLayout, which every other method reads, so it must run
 * first. layoutContent picks the arrangement from the orientation. In portrait it sets the
 * container's top margin and calls refreshContent to stack the views; otherwise initLayout places
 * the month view beside a weather/schedule container. The inherited reverse flag swaps the order
 * in both arrangements, and eventCount decides the schedule height and the vertical gaps.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import app.schedule.widget.ScheduleChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.widget.schedule.AllOnOneMonthlyScheduleLayout

class AllOnOnePageMonthlyLayout(context: Context) : AbsAllOnOnePageLayout(context),
    TouchInterceptor {
    /**
     * Slot order matters: setScheduleChangedListener reads slot 2 as the schedule view, and
     * onFling walks all three slots. The listener is registered last so that slot 2 is already
     * filled when it is read.
     */
    override fun inflateLayout() {
        HomeModeLog.logInfo(TAG, "initLayout")
        View.inflate(context, Layout.layout_allonone_monthly, this)
        contentArray[0] = requireViewById(ViewIds.all_on_one_month_view_widget)
        contentArray[1] = requireViewById(ViewIds.all_on_one_weather_widget)
        contentArray[2] = requireViewById(ViewIds.all_on_one_schedule_widget)
        containerLayout = requireViewById<ConstraintLayout>(ViewIds.all_on_one_page_monthly_layout)
        fadeOutImageView = requireViewById<ImageView>(ViewIds.all_on_one_page_fade_out_image)
        setScheduleChangedListener(this)
    }

    /**
     * Stacks the three views from top to bottom. The first view is pinned to the parent top, the
     * second sits below it with topMargin, and the third sits below that with bottomMargin.
     * Example: with eventCount 0 and reverse false, the schedule gets the no-event height, both
     * gaps are 0 and the order is weather, schedule, month. With events and reverse set, the order
     * is month, schedule, weather, using the reverse margins.
     */
    override fun refreshContent() {
        // Working on a clone keeps every constraint not touched below, and nothing changes on
        // screen until applyTo.
        val constraintSet = ConstraintSet().apply {
            clone(containerLayout)
        }
        // Any events give the fixed maximum height; with no events the height depends only on
        // reverse.
        val scheduleHeight = if (eventCount > 0) {
            resources.getDimensionPixelOffset(DimensionIds.all_on_one_schedule_widget_max_height)
        } else if (reverse) {
            resources.getDimensionPixelOffset(DimensionIds.all_on_one_schedule_widget_no_event_height_reverse)
        } else {
            resources.getDimensionPixelOffset(DimensionIds.all_on_one_schedule_widget_no_event_height)
        }
        constraintSet.constrainHeight(ViewIds.all_on_one_schedule_widget, scheduleHeight)
        val topMargin: Int
        val bottomMargin: Int
        // Gaps exist only when events are shown. getDimensionPixelSize rounds and never yields 0
        // for a non-zero dimension, while getDimensionPixelOffset truncates, so the two gaps may
        // round differently.
        if (eventCount > 0) {
            if (reverse) {
                topMargin = resources.getDimensionPixelSize(
                    DimensionIds.all_on_one_page_monthly_layout_vertical_first_margin_with_event_reverse
                )
                bottomMargin = resources.getDimensionPixelOffset(
                    DimensionIds.all_on_one_page_monthly_layout_vertical_second_margin_with_event_reverse
                )
            } else {
                topMargin = resources.getDimensionPixelSize(
                    DimensionIds.all_on_one_page_monthly_layout_vertical_first_margin_with_event
                )
                bottomMargin = resources.getDimensionPixelOffset(
                    DimensionIds.all_on_one_page_monthly_layout_vertical_second_margin_with_event
                )
            }
        } else {
            topMargin = 0
            bottomMargin = 0
        }
        if (reverse) {
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_schedule_widget, ConstraintSet.TOP,
                ViewIds.all_on_one_month_view_widget, ConstraintSet.BOTTOM, topMargin
            )
            constraintSet.connect(
                ViewIds.all_on_one_weather_widget, ConstraintSet.TOP,
                ViewIds.all_on_one_schedule_widget, ConstraintSet.BOTTOM, bottomMargin
            )
        } else {
            constraintSet.connect(
                ViewIds.all_on_one_weather_widget, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_schedule_widget, ConstraintSet.TOP,
                ViewIds.all_on_one_weather_widget, ConstraintSet.BOTTOM, topMargin
            )
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.TOP,
                ViewIds.all_on_one_schedule_widget, ConstraintSet.BOTTOM, bottomMargin
            )
        }
        // In both orders the month view is aligned to the right guide line. Its start is cleared
        // because initLayout may have linked it to the left guide or the side container, and that
        // link would otherwise keep pulling on it.
        constraintSet.connect(
            ViewIds.all_on_one_month_view_widget, ConstraintSet.END,
            ViewIds.right_guide_line, ConstraintSet.START, 0
        )
        constraintSet.clear(
            ViewIds.all_on_one_month_view_widget, ConstraintSet.START
        )
        constraintSet.applyTo(containerLayout)
    }

    /**
     * Places the month view and all_on_one_ws_container side by side between the guide lines, each
     * linked to the other. separateMargin is the gap between them and always sits on the month
     * view's side facing the container: its end when reverse puts the month view on the left, its
     * start otherwise.
     */
    override fun initLayout() {
        val constraintSet: ConstraintSet = ConstraintSet().apply {
            clone(containerLayout)
        }
        val separateMargin: Int = resources.getDimensionPixelSize(
            DimensionIds.all_on_one_page_monthly_layout_calendar_margin
        )
        if (reverse) {
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.START,
                ViewIds.left_guide_line, ConstraintSet.END, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.END,
                ViewIds.all_on_one_ws_container, ConstraintSet.START, separateMargin
            )
            constraintSet.connect(
                ViewIds.all_on_one_ws_container, ConstraintSet.START,
                ViewIds.all_on_one_month_view_widget, ConstraintSet.END, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_ws_container, ConstraintSet.END,
                ViewIds.right_guide_line, ConstraintSet.START, 0
            )
        } else {
            constraintSet.connect(
                ViewIds.all_on_one_ws_container, ConstraintSet.START,
                ViewIds.left_guide_line, ConstraintSet.END, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_ws_container, ConstraintSet.END,
                ViewIds.all_on_one_month_view_widget, ConstraintSet.START, 0
            )
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.START,
                ViewIds.all_on_one_ws_container, ConstraintSet.END, separateMargin
            )
            constraintSet.connect(
                ViewIds.all_on_one_month_view_widget, ConstraintSet.END,
                ViewIds.right_guide_line, ConstraintSet.START, 0
            )
        }
        constraintSet.applyTo(containerLayout)
    }

    override fun layoutContent() {
        HomeModeLog.logDebug(TAG, "updateViewOrder()")
        // Only portrait gets the stacked layout; landscape and an undefined orientation both take
        // the side-by-side branch.
        val orientation: Int = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val marginTop: Int = if (eventCount > 0) {
                resources.getDimensionPixelOffset(
                    DimensionIds.all_on_one_page_monthly_layout_margin_top_with_event
                )
            } else {
                resources.getDimensionPixelOffset(
                    DimensionIds.all_on_one_page_monthly_layout_margin_top
                )
            }
            HomeModeLog.logDebug(TAG, "adjustHeight - top : $marginTop")
            // Assumes the container's parent is a RelativeLayout; any other parent makes this cast
            // throw ClassCastException. Reassigning layoutParams is what makes the new margin take
            // effect.
            val params = containerLayout.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, marginTop, 0, 0)
            containerLayout.layoutParams = params
            // Runs after the margin change so the vertical constraints are rebuilt for the current
            // eventCount and reverse.
            refreshContent()
        } else {
            initLayout()
        }
    }

    override fun setScheduleChangedListener(scheduleChangeListener: ScheduleChangeListener?) {
        // If slot 2 holds no AllOnOneMonthlyScheduleLayout, the call does nothing.
        val scheduleLayout: View? = contentArray[2]
        if (scheduleLayout is AllOnOneMonthlyScheduleLayout) {
            scheduleLayout.setScheduleChangedListener(scheduleChangeListener)
        }
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow - reverse : $reverse")
        // Unregisters this page so the schedule view keeps no listener pointing at a detached
        // page.
        setScheduleChangedListener(null)
        // Stores the opposite of the current reverse value.
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_reverse_scene_allonone", !reverse)
        super.onDetachedFromWindow()
    }

    /**
     * Offers the fling to each content view that is a TouchInterceptor, in slot order. any stops
     * at the first one returning true, so later views never see a consumed fling; null slots fail
     * the type check.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return contentArray.any {
            it is TouchInterceptor && it.onFling(x, y)
        }
    }

    companion object {
        private const val TAG = "AllOnOnePageMonthlyLayout"
    }
}
