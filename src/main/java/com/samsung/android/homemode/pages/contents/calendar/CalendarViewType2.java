/*
 * Hosts the second calendar page: a content area that holds a calendar widget and a schedule
 * widget, with margins and gravity set by the screen orientation. Theme changes are forwarded to
 * both child widgets. Attaching to a window re-applies the current orientation's margins and the
 * context theme, so the page is right even if no callback arrived while it was detached.
 */
package com.samsung.android.homemode.pages.contents.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.pages.contents.PageContentView;
import com.samsung.android.homemode.pages.contents.schedule.CalendarScheduleWidget;

public class CalendarViewType2 extends PageContentView {

    private ConstraintLayout contentArea;
    private CalendarScheduleWidget scheduleWidget;
    private CalendarViewWidget calendarViewWidget;

    public CalendarViewType2(Context context) {
        this(context, null);
    }

    public CalendarViewType2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewType2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before init, because init finds the three
        // children by id inside it.
        inflate(getContext(), R.layout.page_calendar_type2, this);
        init();
    }

    private void init() {
        AppLog.info("CalendarViewType2", "init()");
        contentArea = findViewById(R.id.content_area);
        calendarViewWidget = findViewById(R.id.calendar_view);
        scheduleWidget = findViewById(R.id.schedule_view);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        calendarViewWidget.applyTheme(theme);
        scheduleWidget.applyTheme(theme);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        updateLayoutMargins(orientation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info("CalendarViewType2", "onAttachedToWindow()");
        // Reads the orientation from the current configuration, because onOrientationChanged may
        // not have been called for this attachment.
        updateLayoutMargins(getResources().getConfiguration().orientation);
        applyTheme(getContext().getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("CalendarViewType2", "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    /**
     * Any orientation other than portrait, including an undefined one, takes the landscape branch
     * and its dimensions.
     */
    private void updateLayoutMargins(int orientation){
        final Resources resources = getResources();
        final ViewGroup.MarginLayoutParams params
                = (FrameLayout.LayoutParams)contentArea.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.setMarginStart(resources.getDimensionPixelOffset(
                    R.dimen.calendar_type2_portrait_content_margin_start));
            params.setMarginEnd(resources.getDimensionPixelOffset(
                    R.dimen.calendar_type2_portrait_content_margin_end));
            // The zero left and right set here only cover the absolute sides. The start and end
            // margins set above stay defined and take precedence once the layout direction is
            // resolved.
            params.setMargins(0, resources.getDimensionPixelOffset(
                            R.dimen.calendar_type2_portrait_content_margin_top),
                    0, resources.getDimensionPixelOffset(
                            R.dimen.calendar_type2_portrait_content_margin_bottom));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else {
            params.setMarginStart(resources.getDimensionPixelOffset(
                    R.dimen.calendar_type2_landscape_content_margin_start));
            params.setMarginEnd(resources.getDimensionPixelOffset(
                    R.dimen.calendar_type2_landscape_content_margin_end));
            params.setMargins(0, resources.getDimensionPixelOffset(
                            R.dimen.calendar_type2_landscape_content_margin_top),
                    0, resources.getDimensionPixelOffset(
                            R.dimen.calendar_type2_landscape_content_margin_bottom));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.START;
        }
        // Setting the changed params again requests a new layout, so the new margins and gravity
        // take effect.
        contentArea.setLayoutParams(params);
    }
}
