/*
 * Shows a month as a row of seven weekday names above a six-by-seven grid of day cells, coloured
 * by the current calendar theme. Each updateDate clears and rebuilds the weekday row, reloads data
 * according to the update type, and then calls the inherited updateViews. inflateChildViews turns
 * the first 42 dates into cells and matches events by the same index. layoutChildViews places cell
 * row * 7 + col in the grid. applyThemeColor writes the colours, weekdayColors and isNightTheme,
 * which are read when the row and the cells are built.
 */
package com.samsung.android.homemode.pages.contents.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.data.state.CalendarState;
import com.samsung.android.homemode.data.provider.CalendarDataProvider;
import com.samsung.android.homemode.data.settings.CalendarColors;
import com.samsung.android.homemode.data.settings.CalendarSettings;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.pages.listener.PageListener;

public class MonthViewWidget
        extends CalendarBaseWidget
        implements PageListener {
    private static final String TAG = "MonthViewWidget";

    private LinearLayout dayOfWeekLayout;
    private MonthDayView[] dayViews;
    /**
     * Kept from the constructor and used instead of getContext() for inflation, resources and the
     * cells.
     */
    private Context context;
    private GridLayout dateGrid;
    private boolean isNightTheme;
    /**
     * One colour per weekday column, indices 0 to 6, ordered by the configured week start.
     */
    private int[] weekdayColors;

    public MonthViewWidget(Context context) {
        this(context,null);
    }

    public MonthViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, TAG);
        this.context = context;
        init();
    }

    private void init() {
        AppLog.info(TAG, "init()");
        inflate(context, R.layout.calendar_month_view_info_layout, this);

        // Starts with the non-night weekday colours; applyThemeColor replaces them once a calendar
        // theme resolves.
        weekdayColors = CalendarColors.getWeekdayColors(context,
                CalendarSettings.getWeekStart(), false);
        dayOfWeekLayout = findViewById(R.id.day_of_week_layout);
        dateGrid = findViewById(R.id.grid_date_layout);

        weekdayColor = context.getResources().getColor(
                R.color.common_weekday_number_text_color, null);
        saturdayColor = context.getResources().getColor(
                R.color.common_saturday_number_text_color, null);
        sundayColor = context.getResources().getColor(
                R.color.common_sunday_number_text_color, null);
        weekdayDimColor = context.getResources().getColor(
                R.color.calendar_month_view_weekday_number_text_color_dim, null);
        saturdayDimColor = context.getResources().getColor(
                R.color.calendar_month_view_saturday_number_text_color_dim, null);
        sundayDimColor = context.getResources().getColor(
                R.color.calendar_month_view_sunday_number_text_color_dim, null);

        dataProvider = CalendarDataProvider.getInstance();
        initDefaults();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Goes through updateDate(3), so each attach rebuilds the weekday row and recolours the
        // grid.
        applyTheme(context.getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clear dayOfWeek Layout
        removeDayOfWeekViews();
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateDate(int updateType) {
        // The row is cleared first, so the seven names added by updateDayOfWeek replace the old
        // ones instead of adding to them.
        removeDayOfWeekViews();
        updateDayOfWeek();

        reloadDate(updateType);
    }

    private void removeDayOfWeekViews() {
        AppLog.info(TAG, "removeView()");
        if (dayOfWeekLayout != null) {
            dayOfWeekLayout.removeAllViews();
        }
    }

    private void updateDayOfWeek() {
        AppLog.info(TAG, "updateDayOfWeek()");

        applyThemeColor(getContext().getTheme());

        // All seven name views share one params object; weight 1 with match-parent size gives each
        // of them the same width.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        CalendarDataProvider provider = CalendarDataProvider.getInstance();
        String[] weekdayNames = provider.getWeekdayNames(false);
        // For each index, the visible text comes from getWeekdayNames(false) and the accessibility
        // label from getWeekdayNames(true), so both arrays need seven entries.
        String[] localeWeekdayNames = provider.getWeekdayNames(true);

        for (int weekday = 0; weekday < 7; weekday++) {
            params.weight = 1;
            TextView textView = new TextView(context);
            textView.setText(weekdayNames[weekday]);
            textView.setTextColor(weekdayColors[weekday]);
            textView.setGravity(Gravity.CENTER);
            TextViewCompat.setTextAppearance(textView, R.style.calendar_month_view_day_of_week_style);

            dayOfWeekLayout.addView(textView, params);

            ViewUtils.setAccessibilityText(textView, localeWeekdayNames[weekday]);
        }
    }

    private void reloadDate(int updateType) {
        AppLog.info(TAG, "updateDate() : " + updateType);

        // Type 1 skips the reload while the displayed month is unchanged, type 2 always reloads
        // events, and type 3 recolours. updateViews runs for every type.
        switch (updateType) {
            case 1:
                // A date update reloads dates and events only after the displayed month has
                // changed.
                if (!isCurrentMonthLoaded()) {
                    loadDateData();
                    loadEventData();
                }
                break;
            case 2:
                loadEventData();
                break;
            case 3:
                applyThemeColor(getContext().getTheme());
                break;
            default:
                break;
        }

        updateViews();
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        AppLog.info(TAG, "updateTheme");
        updateDate(3);
    }

    @Override
    public void onDateChanged(int updateType) {

        // Only restores full opacity; no data is reloaded here.
        setAlpha(1.f);
    }

    private void applyThemeColor(Resources.Theme theme) {
        AppLog.info(TAG, "applyThemeColor");
        TypedValue typedValue = new TypedValue();
        // Without a resolved calendarTheme attribute, all colours, weekdayColors and isNightTheme
        // keep their current values.
        if (theme.resolveAttribute(R.attr.calendarTheme, typedValue, true)) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    typedValue.resourceId,StyleableAttrs.MonthViewWidget);

            // The night weekday palette is used only when the resolved style is exactly
            // Theme_Night_Calendar.
            weekdayColors = CalendarColors.getWeekdayColors(context,
                    CalendarSettings.getWeekStart(),
                    typedValue.resourceId == R.style.Theme_Night_Calendar);

            // StyleableAttrs.MonthViewWidget indices used here: 2, 0 and 1 for weekday, Saturday
            // and Sunday, and 5, 3 and 4 for their dim variants. Each falls back to its current
            // value.
            weekdayColor = typedArray.getColor(2, weekdayColor);
            saturdayColor = typedArray.getColor(0, saturdayColor);
            sundayColor = typedArray.getColor(1, sundayColor);

            weekdayDimColor = typedArray.getColor(5, weekdayDimColor);
            saturdayDimColor = typedArray.getColor(3, saturdayDimColor);
            sundayDimColor = typedArray.getColor(4, sundayDimColor);

            isNightTheme = CalendarSettings.isNightTheme(typedValue.resourceId);
            typedArray.recycle();
        }
    }

    @Override
    protected void loadEventData() {
        // Dates and events are requested with the same week start, so position i in each list
        // refers to the same grid cell.
        events = dataProvider.getEvents(context,
                CalendarSettings.getWeekStart());
    }

    @Override
    protected void loadDateData() {
        dates = dataProvider.getDates(context,
                CalendarSettings.getWeekStart(), false);
    }

    @Override
    protected void inflateChildViews() {
        MonthDayView view;

        int today = CalendarState.getInstance().getTodayDay();

        // A new array of 42 cells, six rows of seven, is built on every call, so dates must hold
        // at least 42 entries.
        dayViews = new MonthDayView[42];

        for (int i = 0; i < 42; i++) {
            view = new MonthDayView(context);

            view.setTheme(isNightTheme);
            view.initViews();
            view.setText(dates.get(i).getDateText());
            view.setCurrentTime(dates.get(i).getTimeMillis());
            // The flag is true for cells whose month differs from CalendarState's current month,
            // and getDayTextColor receives it along with the index.
            boolean isOtherMonthDate =
                    CalendarState.getInstance().getCurrentMonth()
                            != dates.get(i).getMonth();
            view.setColor(getDayTextColor(isOtherMonthDate, i));
            // Only the day number is compared with today, so the month check is what stops an
            // adjacent month's matching day from being marked. With today on the 30th, the
            // previous month's 30th in the top row stays unmarked.
            if (!isOtherMonthDate && dates.get(i).getDayOfMonth() == today) {
                view.markToday();
            }

            // An empty event list gives a date-only label. Otherwise a cell shows its events only
            // when schedules are shown and it has any; its label then adds the event description
            // and a double-tap hint, and in every other case a no-events note.
            if (events.isEmpty()) {
                ViewUtils.setAccessibilityText(view, getDateDescription(i));
            } else {
                if (CalendarSettings.isScheduleShown(context)
                        && hasEventsOn(i)) {
                    view.setEvent(events.get(i));

                    ViewUtils.setAccessibilityText(view, getDateDescription(i)
                            + ", " + getEventDescription(i) + ", "
                            + context.getString(R.string.double_tap_to_view_details));
                } else {
                    ViewUtils.setAccessibilityText(view, getDateDescription(i)
                            + ", " + context.getString(R.string.no_events));
                }
            }
            dayViews[i] = view;
        }
    }

    @Override
    protected void layoutChildViews() {
        GridLayout.LayoutParams params;
        dateGrid.removeAllViews();

        // Cells are added in row-major order: row 2, column 4 takes dayViews[2 * 7 + 4], which is
        // index 18.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                // create layout params
                params = createGridParams(col, row);
                // add views
                dateGrid.addView(dayViews[row * 7 + col], params);
            }
        }
    }

    private GridLayout.LayoutParams createGridParams(int col, int row) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Weight 1 in both specs with FILL alignment makes every column and row share the grid's
        // space equally.
        params.columnSpec = GridLayout.spec(col, GridLayout.FILL, 1f);
        params.rowSpec = GridLayout.spec(row, GridLayout.FILL, 1f);

        int bottomMargin =
                (int)context.getResources()
                        .getDimension(R.dimen.calendar_month_view_date_line_spacing);
        // Row 5 is the last of the six, so spacing appears only between rows and not below the
        // grid.
        params.bottomMargin = (row == 5) ? 0 : bottomMargin;
        return params;
    }

    // Cell 18 of the grid always lies within the displayed month
    private boolean isCurrentMonthLoaded() {
        // With consecutive dates and the month's 1st in cell 6, cell 18 holds the 13th. Comparing
        // that cell's month with CalendarState's current month tells whether the loaded month is
        // still the current one.
        return dates.get(18).getMonth() == CalendarState.getInstance().getCurrentMonth();
    }
}
