/*
 * Stacks a calendar widget above a schedule widget inside a ConstraintLayout and respaces them to
 * match the number of events the schedule widget reports. The layout acts as the schedule widget's
 * ScheduleChangeListener: onScheduleChanged rewrites both children's margins for 0, 1 or 2 events,
 * reapplies the params, and copies the schedule's event description onto the container. The
 * listener is set in init and again in onAttachedToWindow, and cleared in onDetachedFromWindow, so
 * a detached layout gets no callbacks. Theme changes and fling hit-tests are forwarded to the two
 * children.
 */
package com.samsung.android.homemode.ui.widget.calendar

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import app.schedule.widget.ScheduleChangeListener
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.schedule.SequentialType3ScheduleWidget
import ui.widget.HomeFrameLayout

private const val TAG = "SequentialType3CalendarLayout"

internal class SequentialType3CalendarLayout(context: Context, attrs: AttributeSet?) :
    HomeFrameLayout(context, attrs, 0), ScheduleChangeListener {

    /**
     * Must run before the requireViewById properties below, which are initialized in declaration
     * order.
     */
    init {
        HomeModeLog.logInfo(TAG, "init()")
        inflate(this.context, Layout.page_sequential_type3_calendar, this)
    }

    private val widgetContainer: ConstraintLayout = requireViewById(ViewIds.widget_container)

    private val calendarView: SequentialType3CalendarWidget = requireViewById(ViewIds.calendar_view)
    private val scheduleView: SequentialType3ScheduleWidget = requireViewById(ViewIds.schedule_view)

    init {
        // Registered here and again in onAttachedToWindow, and cleared in onDetachedFromWindow.
        scheduleView.setScheduleChangedListener(this)
    }

    /**
     * Each child resolves its own colors from the same theme.
     */
    override fun applyTheme(theme: Resources.Theme) {
        calendarView.applyTheme(theme)
        scheduleView.applyTheme(theme)
    }

    /**
     * Only the calendar's touch area counts for the calendar, while the schedule widget decides
     * its own hit test.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(calendarView.touchArea, x, y)
                || scheduleView.onFling(x, y)
    }

    /**
     * Margins are set only for counts 0, 1 and 2; any other count leaves both params as the
     * previous call left them, but still reapplies them and refreshes the description. Example: a
     * count of 1 gives the calendar a bottom margin of twice the one-event dimension and the
     * schedule a top margin of the one-event dimension. A count of 0 moves the calendar's doubled
     * margin to the top and zeroes the schedule's.
     */
    override fun onScheduleChanged(eventCount: Int) {
        HomeModeLog.logInfo(TAG, "onScheduleChanged()")
        val calendarLayoutParams = calendarView.layoutParams as ConstraintLayout.LayoutParams
        val scheduleLayoutParams = scheduleView.layoutParams as ConstraintLayout.LayoutParams

        when (eventCount) {
            1 -> {
                calendarLayoutParams.setMargins(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.calendar_type3_container_bottom_margin_one_event) * 2
                )
                scheduleLayoutParams.setMargins(
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.calendar_type3_schedule_widget_top_margin_one_event),
                    0,
                    0
                )
            }

            2 -> {
                calendarLayoutParams.setMargins(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.calendar_type3_container_bottom_margin_two_event) * 2
                )
                scheduleLayoutParams.setMargins(
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.calendar_type3_schedule_widget_top_margin_two_event),
                    0,
                    0
                )
            }

            0 -> {
                calendarLayoutParams.setMargins(
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.calendar_type3_container_top_margin_no_event) * 2,
                    0,
                    0
                )
                scheduleLayoutParams.setMargins(0, 0, 0, 0)
            }
        }

        // The params objects were changed in place, so setting them again is what makes the views
        // lay out with the new margins.
        calendarView.setLayoutParams(calendarLayoutParams)
        scheduleView.setLayoutParams(scheduleLayoutParams)
        UiUtils.setDateDescription(widgetContainer, scheduleView.getEventDescription())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleView.setScheduleChangedListener(this)
    }

    /**
     * Clears the listener before detaching, so a schedule change after this point can't respace a
     * layout that is off screen.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow()")
        scheduleView.setScheduleChangedListener(null)
        super.onDetachedFromWindow()
    }
}
