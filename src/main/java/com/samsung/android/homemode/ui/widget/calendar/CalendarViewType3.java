/*
 * Combines a calendar widget and a schedule widget and changes their vertical spacing according to
 * how many events the schedule reports. The view registers itself as the schedule widget's
 * ScheduleChangedListener during setup and again on every attach, and clears it on detach, so
 * count callbacks can arrive from construction until detach and again after re-attach. Each
 * onEventCountChanged call reapplies margins for the new count and refreshes the container's
 * accessibility description from the schedule's event text. Theming and hit testing are forwarded
 * to both children.
 */
package com.samsung.android.homemode.ui.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import c2.BaseWeatherView;

import com.samsung.android.homemode.ui.widget.schedule.SeqType3ScheduleWidget;

import g2.ScheduleChangedListener;

import l0.DimenRes;
import l0.IdRes;
import l0.LayoutRes;

import m1.Logger;

import z1.AccessibilityUtils;

public class CalendarViewType3 extends BaseWeatherView implements ScheduleChangedListener {
    public ConstraintLayout widgetContainer;
    public SeqType3CalendarWidget calendarView;
    public SeqType3ScheduleWidget scheduleView;

    public CalendarViewType3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewType3(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(getContext(), LayoutRes.page_calendar_type3, this);
        initViews();
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        calendarView.applyTheme(theme);
        scheduleView.applyTheme(theme);
    }

    /**
     * The count from the schedule widget drives the layout directly; there is no orientation
     * handling in this view.
     */
    @Override
    public void onEventCountChanged(int count) {
        Logger.info("CalendarViewType3", "onScheduleChanged()");
        updateLayoutMargins(count);
    }

    @Override
    public boolean isPointInside(float x, float y) {
        return calendarView.isPointInside(x, y) || scheduleView.isPointInside(x, y);
    }

    public final void initViews() {
        Logger.info("CalendarViewType3", "init()");
        widgetContainer = findViewById(IdRes.widget_container);
        calendarView = findViewById(IdRes.calendar_view);

        scheduleView = findViewById(IdRes.schedule_view);
        // Registered here so counts reported before the first attach are not lost;
        // onAttachedToWindow registers again after a detach has cleared it.
        scheduleView.setScheduleChangedListener(this);
    }

    /**
     * Counts 0, 1 and 2 each set their own margin pair. Any other count matches no case, so the
     * params are set back unchanged, but the accessibility text is still refreshed. Each container
     * dimension is doubled; for example, a 12px no-event top margin pushes the calendar 24px down.
     */
    public final void updateLayoutMargins(int scheduleCount) {
        Resources resources = getResources();

        ConstraintLayout.LayoutParams calendarParams = (ConstraintLayout.LayoutParams)
                calendarView.getLayoutParams();
        ConstraintLayout.LayoutParams scheduleParams = (ConstraintLayout.LayoutParams)
                scheduleView.getLayoutParams();

        switch (scheduleCount) {
            // With no events, the schedule's margins are zeroed and the calendar is pushed down
            // from the top instead of being lifted from the bottom.
            case 0: // No Event
                calendarParams.setMargins(0, resources.getDimensionPixelOffset(
                        DimenRes.calendar_type3_container_top_margin_no_event) * 2,
                        0, 0);
                scheduleParams.setMargins(0, 0, 0, 0);
                break;
            case 1: // One Event
                calendarParams.setMargins(0, 0, 0,
                        resources.getDimensionPixelOffset(
                                DimenRes.calendar_type3_container_bottom_margin_one_event) * 2);
                scheduleParams.setMargins(0, resources.getDimensionPixelOffset(
                        DimenRes.calendar_type3_schedule_widget_top_margin_one_event), 0, 0);
                break;
            case 2: // Two Events
                calendarParams.setMargins(0, 0, 0,
                        resources.getDimensionPixelOffset(
                                DimenRes.calendar_type3_container_bottom_margin_two_event) * 2);
                scheduleParams.setMargins(0, resources.getDimensionPixelOffset(
                        DimenRes.calendar_type3_schedule_widget_top_margin_two_event), 0, 0);
                break;
        }
        // Setting the params back requests layout so the new margins apply.
        calendarView.setLayoutParams(calendarParams);
        scheduleView.setLayoutParams(scheduleParams);
        // Runs for every count, so the container is read aloud with the schedule's current event
        // text.
        AccessibilityUtils.updateDescription(widgetContainer,
                scheduleView.getEventDescription());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("CalendarViewType3", "onAttachedToWindow()");
        scheduleView.setScheduleChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.info("CalendarViewType3", "onDetachedFromWindow()");
        // Cleared before super so the schedule widget stops calling back into a view that has left
        // the window.
        scheduleView.setScheduleChangedListener(null);
        super.onDetachedFromWindow();
    }
}
