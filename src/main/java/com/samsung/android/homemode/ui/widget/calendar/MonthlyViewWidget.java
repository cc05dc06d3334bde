/*
 * Draws a six-week month grid under a weekday header, using the days, events and color fields of
 * the base calendar widget. Construction inflates the layout and seeds the colors from resources.
 * inflateChildViews2 creates 7 header TextViews and 42 MonthDayView cells once, and refreshViews
 * fills them through updateViews and then re-adds them to their containers. setColorValueViaTheme
 * replaces the colors from the resolved calendar theme. days and events are indexed by cell
 * position 0..41 in row-major order, so row r, column c is index r*7+c. Tapping a cell passes its
 * all-day flag and time to launchCalendar and sends an analytics event.
 */
package com.samsung.android.homemode.ui.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import b2.BaseCalendarWidget;
import b2.CalendarColorUtils;
import b2.MonthDayView;

import c1.CalendarUtils;

import c2.OnDayClickListener;

import com.samsung.android.homemode.entity.calendar.CurrentDate;

import i1.Analytics;

import java.util.ArrayList;
import java.util.List;

import l0.AttrRes;
import l0.ColorRes;
import l0.DimenRes;
import l0.IdRes;
import l0.LayoutRes;
import l0.StringRes2;
import l0.StyleRes;
import l0.StyleableRes;

import m1.Logger;

import n0.DayData;

import z1.ViewHitTester;
import z1.SystemUtils;

public class MonthlyViewWidget extends BaseCalendarWidget {
    public final Context context;
    public LinearLayout dayOfWeekLayout;
    /**
     * Seven colors, one per header column, computed from the week start and weekend type.
     */
    public int[] dayOfWeekColors;
    /**
     * Seven header TextViews, created once and reused on every refresh.
     */
    public final List dayOfWeekViews;
    public GridLayout dateGridLayout;
    /**
     * Forty-two MonthDayView cells for six rows by seven columns, reused on every refresh.
     */
    public final List dayViews;

    public MonthlyViewWidget(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MonthlyViewWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle, "MonthlyViewWidget");
        this.dayOfWeekViews = new ArrayList();
        this.dayViews = new ArrayList();
        this.context = context;
        initViews();
    }

    @Override
    public void resetAlpha(int day) {
        // Ignores the day argument and restores full opacity for the whole widget.
        setAlpha(1.0f);
    }

    @Override
    public void inflateChildViews2() {
        Logger.info("MonthlyViewWidget", "inflateChildViews()");
        inflateDayOfWeekViews();
        inflateDayViews();
    }

    @Override
    public boolean hasAllDayViews() {
        // 42 is 6 rows times 7 columns; any other count means addMonthViewDays2 has not filled the
        // grid since it was last cleared.
        return this.dateGridLayout.getChildCount() == 42;
    }

    @Override
    public boolean isPointInside(float x, float y) {
        return ViewHitTester.isInside(this.dateGridLayout, x, y);
    }

    @Override
    public void refreshViews() {
        // updateViews indexes dayOfWeekViews, dayViews, days and events directly, so those must
        // already hold 7 and 42 entries; the containers are then emptied and refilled with the
        // same view instances.
        updateViews();
        addDayOfWeekViews();
        addMonthViewDays2();
    }

    @Override
    public void loadDays() {
        days = CalendarUtils.getMonthDays(this.context);
    }

    @Override
    public void loadEvents() {
        events = CalendarUtils.getMonthEvents(this.context);
    }

    @Override
    public void updateViews() {
        updateDayOfWeekViews();
        updateMonthViewDays2();
    }

    @Override
    public void updateValuesViaEvent2(int event) {
        // Event code 1 is skipped only while the grid shows the current month; any other code, or
        // a grid showing another month, goes on to the base update.
        if (1 == event && isCurrentMonth()) {
            Logger.debug("MonthlyViewWidget", "updateValuesViaEvent() : isCurrentMonth is true. So no need to update.");
        } else {
            super.updateValuesViaEvent2(event);
        }
    }

    public final void addDayOfWeekViews() {
        Logger.debug("MonthlyViewWidget", "addDayOfWeek()");
        this.dayOfWeekLayout.removeAllViews();
        // -1 is MATCH_PARENT for both dimensions, and a weight of 1 on every label splits the row
        // width evenly across seven. All seven children share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        for (TextView dayOfWeekView : (List<TextView>) this.dayOfWeekViews) {
            params.weight = 1.0f;
            this.dayOfWeekLayout.addView(dayOfWeekView, params);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(this.context.getTheme());
    }

    public final void addMonthViewDays2() {
        Logger.debug("MonthlyViewWidget", "addMonthViewDays()");
        this.dateGridLayout.removeAllViews();
        // Row-major fill: row i, column j takes dayViews[i*7+j]; for example, index 23 lands at
        // row 3, column 2.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                this.dateGridLayout.addView((View) this.dayViews.get((i * 7) + j), createDayLayoutParams(j, i));
            }
        }
    }

    /**
     * Weight 1 in both axes makes the 7 columns and 6 rows share space equally. The line-spacing
     * dimension is truncated to int and used as the bottom margin on rows 0 to 4; row 5 gets 0, so
     * no gap follows the last row.
     */
    public final GridLayout.LayoutParams createDayLayoutParams(int column, int row) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.columnSpec = GridLayout.spec(column, GridLayout.FILL, 1.0f);
        params.rowSpec = GridLayout.spec(row, GridLayout.FILL, 1.0f);
        int spacing = (int) getContext().getResources().getDimension(DimenRes.calendar_month_view_date_line_spacing);
        params.bottomMargin = row == 5 ? 0 : spacing;
        return params;
    }

    /**
     * Synchronized on this instance, like inflateDayViews. Once seven views exist, repeated calls
     * do nothing; any other size is rebuilt from scratch.
     */
    public final synchronized void inflateDayOfWeekViews() {
        Logger.debug("MonthlyViewWidget", "inflateDayOfWeek()");
        if (this.dayOfWeekViews.size() != 7) {
            this.dayOfWeekViews.clear();
            for (int i = 0; i < 7; i++) {
                TextView dayOfWeekView = new TextView(this.context);
                TextViewCompat.setTextAppearance(dayOfWeekView, StyleRes.calendar_month_view_day_of_week_style);
                this.dayOfWeekViews.add(dayOfWeekView);
            }
        }
    }

    public final synchronized void inflateDayViews() {
        Logger.debug("MonthlyViewWidget", "inflateMonthViewDays()");
        // Same pattern as the header: a no-op at 42 cells, otherwise cleared and recreated, each
        // cell with its own click listener.
        if (this.dayViews.size() != 42) {
            this.dayViews.clear();
            for (int i = 0; i < 42; i++) {
                MonthDayView dayView = new MonthDayView(this.context);
                dayView.setOnClickListener(new OnDayClickListener() {
                    @Override
                    public void onDayClick(boolean allDay, long millis) {
                        MonthlyViewWidget monthlyViewWidget = MonthlyViewWidget.this;
                        monthlyViewWidget.launchCalendar(monthlyViewWidget.getContext(), CalendarUtils.getLaunchTarget(MonthlyViewWidget.this.getContext()), allDay, millis);
                        Analytics.sendEvent("104", "1016");
                    }
                });
                this.dayViews.add(dayView);
            }
        }
    }

    @Override
    public void setColorValueViaTheme(Resources.Theme theme) {
        Logger.info("MonthlyViewWidget", "setColorValueViaTheme");
        TypedValue typedValue = new TypedValue();
        // Colors are replaced only when the theme defines calendarTheme; otherwise the values from
        // initViews or an earlier theme stay. Each getColor falls back to the field's current
        // value when the style lacks that attribute. Header colors use the dark palette only for
        // Theme_Dark_Calendar, and isLightTheme is true only for Theme_Light_Calendar, so any
        // other style counts as neither.
        if (theme.resolveAttribute(AttrRes.calendarTheme, typedValue, true)) {
            TypedArray typedArray = this.context.obtainStyledAttributes(typedValue.resourceId, StyleableRes.MonthlyViewWidget);
            this.dayOfWeekColors = CalendarColorUtils.getDayOfWeekColors(this.context, CalendarUtils.getWeekStart(), CalendarUtils.getWeekendType(), typedValue.resourceId == StyleRes.Theme_Dark_Calendar);
            weekdayColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonWeekdayColor, weekdayColor);
            saturdayColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonSaturdayColor, saturdayColor);
            sundayColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonSundayColor, sundayColor);
            weekdayDimColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonWeekdayDimColor, weekdayDimColor);
            saturdayDimColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonSaturdayDimColor, saturdayDimColor);
            sundayDimColor = typedArray.getColor(StyleableRes.MonthlyViewWidget_commonSundayDimColor, sundayDimColor);
            isLightTheme = typedValue.resourceId == StyleRes.Theme_Light_Calendar;
            // Recycled after the last read; the array must not be touched afterwards.
            typedArray.recycle();
        }
    }

    public final void initViews() {
        Logger.info("MonthlyViewWidget", "init()");
        inflate(this.context, LayoutRes.calendar_month_view_info_layout, this);
        // Header colors start from the non-dark palette until setColorValueViaTheme recomputes
        // them.
        this.dayOfWeekColors = CalendarColorUtils.getDayOfWeekColors(this.context, CalendarUtils.getWeekStart(), CalendarUtils.getWeekendType(), false);
        this.dayOfWeekLayout = findViewById(IdRes.day_of_week_layout);
        this.dateGridLayout = findViewById(IdRes.grid_date_layout);
        // Default cell colors come from resources; the null theme resolves them without theme
        // attributes.
        weekdayColor = this.context.getResources().getColor(ColorRes.common_weekday_number_text_color, null);
        saturdayColor = this.context.getResources().getColor(ColorRes.common_saturday_number_text_color, null);
        sundayColor = this.context.getResources().getColor(ColorRes.common_sunday_number_text_color, null);
        weekdayDimColor = this.context.getResources().getColor(ColorRes.calendar_month_view_weekday_number_text_color_dim, null);
        saturdayDimColor = this.context.getResources().getColor(ColorRes.calendar_month_view_saturday_number_text_color_dim, null);
        sundayDimColor = this.context.getResources().getColor(ColorRes.calendar_month_view_sunday_number_text_color_dim, null);
    }

    public final boolean isCurrentMonth() {
        // Cell 18 sits in the third row (18 = 2*7+4), which belongs to the displayed month when
        // the grid starts at most six days before the 1st. Its year and month are compared with
        // today's.
        DayData day = (DayData) days.get(18);
        return day.getYear() == CurrentDate.getInstance().getYear() && day.getMonth() == CurrentDate.getInstance().getMonth();
    }

    public final void updateDayOfWeekViews() {
        Logger.debug("MonthlyViewWidget", "updateDayOfWeek()");
        String[] daysOfWeekLabel = CalendarUtils.getDayOfWeekNames(false);
        String[] daysOfWeekContentDescription = CalendarUtils.getDayOfWeekNames(true);
        // Label i, description i and color i must share the same column order, with at least seven
        // entries each; gravity 17 is CENTER.
        for (int i = 0; i < 7; i++) {
            TextView dayOfWeekView = (TextView) this.dayOfWeekViews.get(i);
            dayOfWeekView.setText(daysOfWeekLabel[i]);
            dayOfWeekView.setTextColor(this.dayOfWeekColors[i]);
            dayOfWeekView.setGravity(17);
            SystemUtils.setContentDescription(dayOfWeekView, daysOfWeekContentDescription[i]);
        }
    }

    public final void updateMonthViewDays2() {
        Logger.debug("MonthlyViewWidget", "updateMonthViewDays()");
        // Today is matched by day id rather than by time, so only the cell with the same id gets
        // the today background.
        int today = CurrentDate.getInstance().getDayId();
        for (int i = 0; i < 42; i++) {
            boolean z = true;
            MonthDayView dayView = (MonthDayView) this.dayViews.get(i);
            dayView.setTheme(isLightTheme);
            // reset runs on every refresh before the new text, time and color are applied to the
            // reused cell.
            dayView.reset();
            dayView.setText(((DayData) days.get(i)).getLabel());
            dayView.setCurrentTime(((DayData) days.get(i)).getTime());
            // Days outside the current month are drawn with the dim colors
            dayView.setColor(getDayColor(CurrentDate.getInstance().getMonth() != ((DayData) days.get(i)).getMonth(), i));
            // z starts true and is cleared when the cell's day id differs from today's, so it
            // stays true only for today's cell.
            if (((DayData) days.get(i)).getDayId() != today) {
                z = false;
            }
            dayView.setTodayBackground(z);
            // With no events anywhere, each description is just the day. Otherwise, a cell with
            // events lists them and adds the double-tap hint, and an empty cell says there are no
            // events; events.get(i) is this cell's list.
            if (events.isEmpty()) {
                dayView.setEvent(null);
                SystemUtils.setContentDescription(dayView, getDayDescription(i));
            } else if (hasEvents(i)) {
                dayView.setEvent((List) events.get(i));
                SystemUtils.setContentDescription(dayView, getDayDescription(i) + ", " + getEventsDescription(i) + ", " + this.context.getString(StringRes2.double_tap_to_view_details));
            } else {
                dayView.setEvent(null);
                SystemUtils.setContentDescription(dayView, getDayDescription(i) + ", " + this.context.getString(StringRes2.no_events));
            }
        }
    }
}
