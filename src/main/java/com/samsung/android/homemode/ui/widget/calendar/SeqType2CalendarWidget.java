/*
 * Shows today in one row and the three following days in another, with a divider between them that
 * is visible only when today has events. The constructor runs init, which inflates the layout and
 * reads default colors. loadDays and loadEvents then fetch four days into the inherited days and
 * events fields, and inflateChildViews, addChildViews and refreshData read them at indexes 0 to 3.
 * Each day view is filled through bindDayView and shares one click listener that opens the
 * calendar at the tapped date.
 */
package com.samsung.android.homemode.ui.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import b2.ExecuteResult;
import b2.PageRepository;

import c1.CalendarProvider;

import c2.OnDayClickListener;

import i1.Analytics;

import l0.AttrRes;
import l0.ColorRes;
import l0.DimenRes;
import l0.DrawableRes;
import l0.IdRes;
import l0.LayoutRes;
import l0.StyleRes;
import l0.StyleableRes;

import m1.Logger;

import z1.ViewHitTester;

/**
 * This provides a widget type of sequentially view - type2(1 day [today] and 3 days [for 3 days]).
 * <p>
 * This class handles that one day(today) and the following 3 days are displayed at the same time.
 * </p>
 */
public class SeqType2CalendarWidget extends ExecuteResult {
    public LinearLayout todayLayout;
    public LinearLayout threeDaysLayout;
    public View divider;
    public PageRepository todayView;
    /**
     * Views for the three days after today, in order; slot i shows the day at index i + 1 of days.
     */
    public final PageRepository[] threeDayViews = new PageRepository[3];
    /**
     * Set from resources in init and possibly replaced by setColorValueViaTheme; it is applied to
     * the divider on each updateDivider call.
     */
    public int dividerColor;

    /**
     * One listener shared by all four day views; it is told whether the tapped view is today and
     * which date it shows.
     */
    public OnDayClickListener clickListener;

    public SeqType2CalendarWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0 /*defStyleAttr*/);
    }

    public SeqType2CalendarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "SeqType2CalendarWidget");
        // Runs on every construction, so the layout, child views and default colors exist before
        // any theme or data call.
        init();
    }

    @Override
    public void inflateChildViews() {
        Logger.info("SeqType2CalendarWidget", "inflateChildViews()");

        // Needs days already loaded, since the two inflate methods read days at indexes 0 to 3.
        // They only create views; attaching them is left to addChildViews.
        inflateTodayView();
        inflate3DaysView();
    }

    @Override
    public boolean isContentShown() {
        // True only after add3DaysView has attached all three views; before that the count is
        // below 3.
        return threeDaysLayout.getChildCount() == 3;
    }

    @Override
    public boolean isInsideTouchArea(float x, float y) {
        // A touch counts if it lands in either row; the divider is not checked on its own.
        return ViewHitTester.isInsideViewArea(todayLayout, x, y) || ViewHitTester.isInsideViewArea(threeDaysLayout, x, y);
    }

    @Override
    public void addChildViews() {
        addTodayView();
        add3DaysView();
        updateDivider();
    }

    @Override
    public void loadDays() {
        // Four days: today at index 0 and the three following days at 1 to 3, matching the offsets
        // passed to bindDayView.
        days = CalendarProvider.getDays(getContext(), 4);
    }

    @Override
    public void loadEvents() {
        events = CalendarProvider.getEvents(getContext(), 4);
    }

    @Override
    public void refreshData() {
        // Today is rebound first, then the divider, then the three days; each step re-reads
        // events, so margins and visibility follow the latest data.
        updateTodayInfo();
        updateDivider();
        updateThreeDaysInfo();
    }

    public final void init() {
        Logger.info("SeqType2CalendarWidget", "init()");

        inflate(getContext(), LayoutRes.seq_type2_calendar_widget, this);
        todayLayout = findViewById(IdRes.today_layout);
        threeDaysLayout = findViewById(IdRes.for_3_days_layout);
        divider = findViewById(IdRes.divider);
        weekdayColor = getResources().getColor(ColorRes.seq_type2_calendar_widget_weekday_number_text_color, null);
        saturdayColor = getResources().getColor(ColorRes.seq_type2_calendar_widget_saturday_number_text_color, null);
        sundayColor = getResources().getColor(ColorRes.seq_type2_calendar_widget_sunday_number_text_color, null);
        dividerColor = getResources().getColor(ColorRes.sequentially_view2_weather_divider_color_light, null);
        clickListener = new OnDayClickListener() {
            @Override
            public void onDayClick(boolean isToday, long date) {
                // Opens the calendar at the date carried by the tapped view, then records the
                // click with fixed analytics ids.
                openCalendarAt(getContext(), CalendarProvider.getCalendarLaunchTarget(getContext()), isToday, date);
                Analytics.sendEvent("102", "1013");
            }
        };
    }

    public final void inflateTodayView() {
        Logger.info("SeqType2CalendarWidget", "inflateTodayView()");

        Context context = getContext();
        todayView = new PageRepository(context);
        todayView.setOnClickListener(clickListener);
        // Unlike updateTodayInfo, the day-of-week text is set here without a null check.
        todayView.setTopText(days.get(0).getDayOfWeek());
        todayView.setTopTextSize(getResources().getDimension(DimenRes.calendar_type2_day_of_week_text_size));
        todayView.setTopTextAppearance(StyleRes.sec_600);
        todayView.setDateTextSize(getResources().getDimension(DimenRes.calendar_type2_today_text_size));
        bindDayView(todayView, 0);
    }

    public final void addTodayView() {
        Logger.debug("SeqType2CalendarWidget", "addTodayView()");

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Clearing first keeps repeated calls from attaching todayView a second time.
        todayLayout.removeAllViews();
        todayLayout.addView(todayView, lp);
        updateTodayLayout();
    }

    public final void inflate3DaysView() {
        Logger.info("SeqType2CalendarWidget", "inflate3DaysView()");

        PageRepository child;
        Context context = getContext();
        for (int i = 0; i < 3; i++) {
            child = new PageRepository(context);
            child.setOnClickListener(clickListener);
            child.setDateTextSize(getResources().getDimension(DimenRes.calendar_type2_weekly_for_3_days_date_text));
            threeDayViews[i] = child;
            bindDayView(child, i + 1); // The index of 3DaysView starts with 1, not 0.
        }
    }

    public final void add3DaysView() {
        Logger.debug("SeqType2CalendarWidget", "add3DaysView()");

        LinearLayout.LayoutParams lp;
        // Clearing first means the three views are attached exactly once, which isContentShown
        // relies on.
        threeDaysLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first two views get weight 1, so they split the leftover width while the
            // last one keeps its own width at the end of the row.
            if (i != 2) {
                lp.weight = 1f;
            }
            threeDaysLayout.addView(threeDayViews[i], lp);
        }
        updateThreeDaysLayout();
    }

    @Override
    public void setColorValueViaTheme(Resources.Theme theme) {
        Logger.info("SeqType2CalendarWidget", "setColorValueViaTheme");
        TypedValue tv = new TypedValue();
        // When the theme does not define the attribute, all colors and isLightTheme keep their
        // current values.
        if (theme.resolveAttribute(AttrRes.calendarType2Theme, tv, true)) {
            TypedArray ta = getContext().obtainStyledAttributes(tv.resourceId, StyleableRes.SeqType2CalendarWidget);
            weekdayColor = ta.getColor(StyleableRes.SeqType2CalendarWidget_seqCalendarWidgetWeekday, weekdayColor);
            saturdayColor = ta.getColor(StyleableRes.SeqType2CalendarWidget_seqCalendarWidgetSaturday, saturdayColor);
            sundayColor = ta.getColor(StyleableRes.SeqType2CalendarWidget_seqCalendarWidgetSunday, sundayColor);
            // Unlike the day colors, which fall back to their current values, a missing divider
            // color falls back to white.
            dividerColor = ta.getColor(StyleableRes.SeqType2CalendarWidget_calendarDividerColor, Color.WHITE);
            ta.recycle();
            // bindDayView picks the light ripple background only when the resolved style is
            // exactly the light style.
            isLightTheme = tv.resourceId == StyleRes.Theme_Light_SeqType2CalendarWidget;
        }
    }

    public final void updateTodayLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // Today's events decide the margin; with no events the row sits flush at the bottom.
        if (hasEventsOn(0)) {
            lp.bottomMargin = getResources().getDimensionPixelSize(DimenRes.calendar_type2_today_bottom_margin);
        } else {
            lp.bottomMargin = 0;
        }
        todayLayout.setLayoutParams(lp);
    }

    public final void updateThreeDaysLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(getResources().getDimensionPixelSize(DimenRes.calendar_type2_weekly_for_3_days_start_margin));
        lp.gravity = Gravity.BOTTOM;
        // This row also follows today's events, not hasEvents(), when picking one of its two
        // bottom margins.
        if (hasEventsOn(0)) {
            lp.bottomMargin = getResources().getDimensionPixelSize(DimenRes.calendar_type2_weekly_for_3_days_bottom_margin);
        } else {
            lp.bottomMargin = getResources().getDimensionPixelSize(DimenRes.calendar_type2_weekly_for_3_days_bottom_margin_with_no_event);
        }
        threeDaysLayout.setLayoutParams(lp);
    }

    // Whether any day after today has events.
    public boolean hasEvents() {
        // Starts at index 1, so today is ignored. Null events, or a list holding only today, gives
        // false. For example, per-day event counts [2, 0, 0, 1] return true at index 3, while [5,
        // 0, 0, 0] return false.
        if (events != null) {
            for (int day = 1; day < events.size(); day++) {
                if (events.get(day).size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void updateTodayInfo() {
        Logger.debug("SeqType2CalendarWidget", "updateTodayInfo()");

        String topText = days.get(0).getDayOfWeek();
        // A null day of week leaves the previous text in place.
        if (topText != null) {
            todayView.setTopText(topText);
        }
        bindDayView(todayView, 0);
        updateTodayLayout();
    }

    public final void updateThreeDaysInfo() {
        Logger.debug("SeqType2CalendarWidget", "update3DaysInfo()");

        for (int day = 0; day < 3; day++) {
            bindDayView(threeDayViews[day], day + 1);
            // Each view is refreshed after binding, so it redraws with the new values.
            threeDayViews[day].refresh();
        }
        updateThreeDaysLayout();
    }

    public final void updateDivider() {
        if (hasEventsOn(0)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the rows do not shift when
            // today's events come and go.
            divider.setVisibility(View.INVISIBLE);
        }
        // The color is set on every call, so a color changed by setColorValueViaTheme reaches the
        // divider on the next update.
        divider.setBackgroundColor(dividerColor);
    }

    /**
     * offsetDay 0 is today and 1 to 3 are the following days; the value must be a valid index into
     * days.
     */
    public final void bindDayView(PageRepository v, int offsetDay) {
        boolean isToday = false;
        int bottomMargin = 0;
        if (offsetDay == 0) {
            isToday = true;
            bottomMargin = hasEventsOn(0) ? getResources().getDimensionPixelSize(DimenRes.calendar_type2_today_event_bottom_margin) : 0;
        } else if (hasEvents()) {
            bottomMargin = getResources().getDimensionPixelSize(DimenRes.calendar_type2_weekly_for_3_days_date_and_event_margin);
        }
        v.setDateText(days.get(offsetDay).getDayOfMonth());
        v.setColor(getDateColor(false, offsetDay));
        v.setCurrentTime(days.get(offsetDay).getTime());
        v.setDateBottomMargin(bottomMargin);
        bindEvents(getContext(), v, offsetDay, isToday);
        // The ripple background is chosen from the current theme on each bind, so a theme change
        // reaches the views on the next refresh.
        v.setBackgroundResource(isLightTheme ? DrawableRes.ripple_effect_light_opacity_20 : DrawableRes.ripple_effect_dark_opacity_20);
    }
}
