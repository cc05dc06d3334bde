/*
 * Holds a calendar widget and a schedule widget in one content area, and positions that area by
 * screen orientation. The theme is forwarded to both widgets. A fling counts as handled when it
 * starts on the calendar or inside the schedule list. applyContentMargins sets the margins and
 * gravity of the content area for portrait or landscape; it runs when the view is attached, using
 * the current configuration, and again on each layer change with the orientation passed in.
 */
package com.samsung.android.homemode.ui.widget.calendar

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds

import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.schedule.SequentialType2ScheduleWidget

import ui.widget.HomeFrameLayout

class SequentialType2CalendarLayout : HomeFrameLayout {
    private val TAG: String = "SequentialType2CalendarLayout"

    val contentArea: ConstraintLayout

    val calendarView: SequentialType2CalendarWidget
    val scheduleView: SequentialType2ScheduleWidget

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        HomeModeLog.logInfo(TAG, "init()")

        // The page is inflated before the three lookups below, which throw if an id is missing.
        inflate(getContext(), Layout.page_sequential_type2_calendar, this)

        contentArea = requireViewById<ConstraintLayout>(ViewIds.content_area)

        calendarView = requireViewById<SequentialType2CalendarWidget>(ViewIds.calendar_view)
        scheduleView = requireViewById<SequentialType2ScheduleWidget>(ViewIds.schedule_view)
    }

    /**
     * Only the two child widgets receive the theme; this layout applies none itself.
     */
    override fun applyTheme(theme: Resources.Theme) {
        calendarView.applyTheme(theme)
        scheduleView.applyTheme(theme)
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // True when the point lies on the calendar or inside the schedule list.
        return calendarView.onFling(x, y)
                || UiUtils.isPointInsideView(scheduleView.scheduleRecycler, x, y)
    }

    fun applyContentMargins(orientation: Int) {
        val contentArea: View = this.contentArea

        // The cast requires the content area to sit in a frame layout.
        val contentAreParams =
            contentArea.getLayoutParams() as FrameLayout.LayoutParams

        // Any value other than portrait, including an undefined orientation, takes the landscape
        // margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentAreParams.setMarginStart(
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_portrait_content_margin_start
                )
            )
            contentAreParams.setMarginEnd(
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_portrait_content_margin_end
                )
            )
            // setMargins zeros the left and right margins, but the start and end margins set just
            // above take precedence once resolved. Only the top and bottom come from this call.
            contentAreParams.setMargins(
                0, getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_portrait_content_margin_top
                ), 0, getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_portrait_content_margin_bottom
                )
            )
            // In portrait the content sits at the bottom; in landscape it aligns to the start
            // edge.
            contentAreParams.gravity = Gravity.BOTTOM

        } else {
            contentAreParams.setMarginStart(
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_landscape_content_margin_start
                )
            )
            contentAreParams.setMarginEnd(
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_landscape_content_margin_end
                )
            )
            contentAreParams.setMargins(
                0,
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_landscape_content_margin_top
                ),
                0,
                getResources().getDimensionPixelOffset(
                    DimensionIds.calendar_type2_landscape_content_margin_bottom
                )
            )
            contentAreParams.gravity = Gravity.START
        }

        // Setting the params back is what requests a new layout with the changed margins.
        contentArea.setLayoutParams(contentAreParams)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        HomeModeLog.logInfo(TAG, "onAttachedToWindow()")

        val orientation: Int = getResources().getConfiguration().orientation
        // Margins are set on every attach, because the orientation may have changed while the view
        // was detached.
        applyContentMargins(orientation)
    }

    override fun onLayerChanged(orientation: Int) {
        applyContentMargins(orientation)
    }
}
