/*
 * Hosts a calendar widget and a schedule widget inflated from one page layout, and places their
 * shared content area differently for portrait and landscape. The constructor inflates the layout
 * into this view and then looks up the three children, so every later method expects those fields
 * to be set. Margins are applied on attach from the current configuration and again on each
 * onOrientationChanged call. Theming and hit testing are forwarded to both child widgets, and a
 * point counts as inside when either child claims it.
 */
package com.samsung.android.homemode.ui.widget.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import c2.BaseWeatherView;

import com.samsung.android.homemode.ui.widget.schedule.SeqType2ScheduleWidget;

import l0.DimenRes;
import l0.IdRes;
import l0.LayoutRes;

import m1.Logger;

public class CalendarViewType2 extends BaseWeatherView {
    /**
     * The content area's params are cast to FrameLayout.LayoutParams in updateLayoutMargins, so
     * its parent in the layout must be a FrameLayout.
     */
    public ConstraintLayout contentArea;
    public SeqType2CalendarWidget calendarView;
    public SeqType2ScheduleWidget scheduleView;

    public CalendarViewType2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewType2(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // inflate must run before initViews; otherwise findViewById finds none of the children and
        // later calls would hit null fields.
        inflate(getContext(), LayoutRes.page_calendar_type2, this);
        initViews();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        updateLayoutMargins(orientation);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        calendarView.applyTheme(theme);
        scheduleView.applyTheme(theme);
    }

    @Override
    public boolean isPointInside(float x, float y) {
        // Short-circuits: the schedule widget is asked only when the point misses the calendar
        // widget.
        return calendarView.isPointInside(x, y) || scheduleView.isPointInside(x, y);
    }

    public final void initViews() {
        Logger.info("CalendarViewType2", "init()");
        contentArea = findViewById(IdRes.content_area);
        calendarView = findViewById(IdRes.calendar_view);
        scheduleView = findViewById(IdRes.schedule_view);
    }

    /**
     * Any orientation other than portrait, including undefined, takes the landscape branch. Start
     * and end are set as relative margins, which take precedence over the zero left and right
     * passed to setMargins once the layout direction is resolved, so setMargins contributes only
     * top and bottom.
     */
    public final void updateLayoutMargins(int orientation) {
        Resources resources = getResources();

        FrameLayout.LayoutParams contentAreaParams = (FrameLayout.LayoutParams)
                contentArea.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentAreaParams.setMarginStart(resources.getDimensionPixelOffset(
                    DimenRes.calendar_type2_portrait_content_margin_start));
            contentAreaParams.setMarginEnd(resources.getDimensionPixelOffset(
                    DimenRes.calendar_type2_portrait_content_margin_end));

            contentAreaParams.setMargins(0,
                    resources.getDimensionPixelOffset(DimenRes.calendar_type2_portrait_content_margin_top),
                    0,
                    resources.getDimensionPixelOffset(DimenRes.calendar_type2_portrait_content_margin_bottom));

            // Portrait pins the content to the bottom of the frame, and landscape pins it to the
            // start edge.
            contentAreaParams.gravity = Gravity.BOTTOM;
        } else {
            contentAreaParams.setMarginStart(resources.getDimensionPixelOffset(
                    DimenRes.calendar_type2_landscape_content_margin_start));
            contentAreaParams.setMarginEnd(resources.getDimensionPixelOffset(
                    DimenRes.calendar_type2_landscape_content_margin_end));

            contentAreaParams.setMargins(0,
                    resources.getDimensionPixelOffset(DimenRes.calendar_type2_landscape_content_margin_top),
                    0,
                    resources.getDimensionPixelOffset(DimenRes.calendar_type2_landscape_content_margin_bottom));

            contentAreaParams.gravity = Gravity.START;
        }
        // Reassigning the params requests a new layout, so the changed margins and gravity take
        // effect.
        contentArea.setLayoutParams(contentAreaParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("CalendarViewType2", "onAttachedToWindow()");
        // Applies margins for the orientation current at attach time, so the first layout is right
        // without waiting for onOrientationChanged.
        updateLayoutMargins(getResources().getConfiguration().orientation);
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.info("CalendarViewType2", "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }
}
