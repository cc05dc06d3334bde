/*
 * Builds a calendar widget with a large entry for today, a row of six following days and a weather
 * view beside them, and arranges these for portrait or horizontal layouts. The constructors
 * inflate the layout, set default day colours and load calendar data through the base class.
 * updateDate() is the single refresh path: it reloads today's and the week's data, or only the
 * week's, or only the theme colours, and then rebuilds the today entry and the day views. Theme
 * colours and isDarkTheme are read by applyThemeColor() and later used when day views and their
 * backgrounds are built, so a theme change only shows after that rebuild.
 */
package com.samsung.android.homemode.pages.contents.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.calendar.provider.CalendarDataProvider;
import com.samsung.android.homemode.calendar.theme.CalendarThemeUtils;
import com.samsung.android.homemode.pages.common.PageListener;
import com.samsung.android.homemode.util.AppLog;

import java.text.DateFormatSymbols;

public class WeeklyViewWidget extends BaseCalendarWidget implements PageListener {

    private static final String TAG = "WeeklyViewWidget";

    private ConstraintLayout mainLayout;
    private LinearLayout todayLayout, sixDaysLayout;
    private View weatherWidget;
    private boolean isDarkTheme;
    /**
     * Released in onDetachedFromWindow().
     */
    private a.a.b.a_2 disposables = new a.a.b.a_2();
    /**
     * Holds the six days after today: slot 0 is filled from dayInfoList entry 1, up to slot 5 from
     * entry 6.
     */
    private DayInfoView[] dayViews = new DayInfoView[6];

    public WeeklyViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor ends here, so views are found and data loaded however the widget is
        // created.
        super(context, attrs, defStyleAttr, "WeeklyViewWidget");
        initView();
    }

    public WeeklyViewWidget(Context context) {
        this(context, null);
    }

    public WeeklyViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        AppLog.info(TAG, "init()");
        inflate(getContext(), R.layout.calendar_weekly_view_info_layout, this);
        mainLayout = findViewById(R.id.weekly_view_main_layout);
        todayLayout = findViewById(R.id.today_layout);
        sixDaysLayout = findViewById(R.id.for_6_days_layout);
        weatherWidget = findViewById(R.id.weekly_weather_widget_layout);
        // Defaults that applyThemeColor() keeps when the theme does not supply its own colour.
        weekdayTextColor = getResources().getColor(R.color.common_weekday_number_text_color, null);
        saturdayTextColor = getResources().getColor(R.color.common_saturday_number_text_color, null);
        sundayTextColor = getResources().getColor(R.color.common_sunday_number_text_color, null);
        dataProvider = CalendarDataProvider.getInstance();
        loadCalendarData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout is set before the theme, so the first rebuild triggered by updateTheme() runs
        // inside the final arrangement.
        setLayoutBaseOnOrientation(getResources().getConfiguration().orientation);
        updateTheme(getContext().getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.c();
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateDate(int dataState) {
        AppLog.info(TAG, "updateDate() : " + dataState);
        // State 1 reloads today's and the week's data, 2 reloads only the week, 3 only re-reads
        // theme colours; any other value reloads nothing.
        switch (dataState) {
            case 1:
                updateTodayData();
                updateWeekData();
                break;
            case 2:
                updateWeekData();
                break;
            case 3:
                applyThemeColor(getContext().getTheme());
                break;
            default:
                break;
        }
        // Runs for every state, so even a colour-only change rebuilds the today view with fresh
        // colours.
        updateTodayInfo();
        refreshDayViews();
    }

    /**
     * Recreates the today view from scratch each time rather than updating the old one, so
     * dayInfoList must hold at least one entry.
     */
    private void updateTodayInfo() {
        AppLog.info(TAG, "updateTodayInfo()");
        Context context = getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        DayInfoView todayInfo = new DayInfoView(context);
        // getMonth() indexes the month-name array of the default locale, so it must be zero based,
        // for example 0 gives January's name.
        todayInfo.setTopText(new DateFormatSymbols().getMonths()[dayInfoList.get(0).getMonth()]);
        todayInfo.setTopTextSize(getResources().getDimension(R.dimen.all_on_one_page_weekly_today_month_text));
        todayInfo.setTopTextAppearance(R.style.roboto_medium);
        todayInfo.setDateText(dayInfoList.get(0).getDate());
        todayInfo.setDateTextSize(getResources().getDimension(R.dimen.all_on_one_page_weekly_today_date_text));
        todayInfo.setColor(colorForDay(false, 0));
        todayInfo.setCurrentTime(dayInfoList.get(0).getTime());
        todayInfo.setDayType(1);
        applyDayStyle(context, todayInfo, 0, true);

        // Depends on isDarkTheme as last set by applyThemeColor().
        todayInfo.setBackgroundResource(isDarkTheme ? R.drawable.ripple_effect_day_opacity_20 : R.drawable.ripple_effect_night_opacity_20);

        // Clearing first keeps exactly one today view in the layout after repeated refreshes.
        todayLayout.removeAllViews();
        todayLayout.addView(todayInfo, layoutParams);
    }

    @Override
    protected void inflateChildViews() {
        AppLog.info(TAG, "inflateChildViews()");
        Context context = getContext();
        // Reads dayInfoList entries 1 to 6, so the list needs at least seven entries or get()
        // throws.
        for (int i = 1; i < 7; i++) {
            DayInfoView dayInfo = new DayInfoView(context);
            // Dark-theme flag is passed in at creation, so a theme change reaches these views only
            // when they are inflated again.
            dayInfo.setTheme(isDarkTheme);
            dayInfo.setTopText(dayInfoList.get(i).getDayOfWeek());
            dayInfo.setTopTextSize(getResources().getDimension(R.dimen.all_on_one_page_weekly_for_6_days_day_of_the_week_text));
            dayInfo.setTopTextAppearance(R.style.roboto_regular);
            dayInfo.setDateText(dayInfoList.get(i).getDate());
            dayInfo.setDateTextSize(getResources().getDimension(R.dimen.all_on_one_page_weekly_for_6_days_date_text));
            dayInfo.setColor(colorForDay(false, i));
            dayInfo.setCurrentTime(dayInfoList.get(i).getTime());
            dayInfo.setDayType(1);
            applyDayStyle(context, dayInfo, i, false);
            dayViews[i - 1] = dayInfo;
        }
    }

    @Override
    protected void addDayViewsToLayout() {
        // Removing the old children first keeps the row at six views and detaches any view that is
        // about to be added again.
        sixDaysLayout.removeAllViews();
        // Expects inflateChildViews() to have filled all six slots, otherwise the
        // setBackgroundResource call meets a null entry.
        for (int i = 0; i < 6; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (getResources().getDimension(R.dimen.all_on_one_page_weekly_for_6_days_height)));
            // Equal weight makes the layout share any spare space evenly among the six days.
            layoutParams.weight = 1;
            dayViews[i].setBackgroundResource(isDarkTheme ? R.drawable.ripple_effect_day_opacity_20 : R.drawable.ripple_effect_night_opacity_20);
            sixDaysLayout.addView(dayViews[i], layoutParams);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        AppLog.info(TAG, "setActivated() : " + activated);
        // Deactivation only records the state; activation forces a full reload of today and week
        // data.
        if (activated) {
            updateDate(1);
        }
    }

    @Override
    public void updateTheme(Resources.Theme theme) {
        AppLog.info(TAG, "updateTheme()");
        // Recolours and rebuilds this widget's own views before the theme is passed on.
        updateDate(3);
        // The weather view gets the theme only if it implements PageListener; otherwise it is left
        // as it is.
        if (weatherWidget instanceof PageListener) {
            ((PageListener) weatherWidget).updateTheme(theme);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        setLayoutBaseOnOrientation(orientation);
    }

    private void setLayoutBaseOnOrientation(int orientation) {
        AppLog.info(TAG, "setLayoutBaseOnOrientation() orientation : " + orientation);
        // Only portrait changes the constraints here; any other orientation leaves the current
        // arrangement as it is.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitConstraints();
        }
    }

    // Constraint sides: 3 top, 4 bottom, 6 start, 7 end
    private void applyPortraitConstraints() {

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps every constraint not reconnected below, including ones left by
        // setHorizontalLayout().
        constraintSet.clone(mainLayout);

        Resources resources = getResources();
        // Today sits in the top-start corner, the weather view to its end with tops aligned, and
        // the six days span the full width below today.
        constraintSet.connect(R.id.today_layout, 6, ConstraintLayout.LayoutParams.PARENT_ID, 6);
        constraintSet.connect(R.id.today_layout, 3, ConstraintLayout.LayoutParams.PARENT_ID, 3);

        constraintSet.connect(R.id.weekly_weather_widget_layout, 6, R.id.today_layout, 7, resources
                .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_weather_widget_layout_margin_start));
        constraintSet.connect(R.id.weekly_weather_widget_layout, 3, R.id.today_layout, 3);


        constraintSet.connect(R.id.for_6_days_layout, 6, ConstraintLayout.LayoutParams.PARENT_ID, 6);
        constraintSet.connect(R.id.for_6_days_layout, 7, ConstraintLayout.LayoutParams.PARENT_ID, 7);
        constraintSet.connect(R.id.for_6_days_layout, 3, R.id.today_layout, 4, resources
                .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_for_6_days_layout_margin_top));
        constraintSet.applyTo(mainLayout);
    }

    /**
     * Places today, weather and the six days side by side from start to end; reverse anchors them
     * to the bottom of the parent instead of the top.
     */
    public void setHorizontalLayout(boolean reverse) {
        AppLog.info(TAG, "setHorizontalLayout");

        ConstraintSet constraintSet = new ConstraintSet();
        // As in portrait, constraints not reconnected here, such as an earlier top link for the
        // six days, stay in effect.
        constraintSet.clone(mainLayout);
        Resources resources = getResources();

        constraintSet.connect(R.id.today_layout, 6, ConstraintLayout.LayoutParams.PARENT_ID, 6, resources
                .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_today_margin_start));


        constraintSet.connect(R.id.weekly_weather_widget_layout, 6, R.id.today_layout, 7, resources
                .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_weather_widget_layout_margin_start));

        constraintSet.connect(R.id.for_6_days_layout, 6, R.id.weekly_weather_widget_layout, 7, resources
                .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_for_6_days_layout_margin_start));
        // Start is linked to the weather view and end to the parent, so the six days take the
        // remaining width.
        constraintSet.connect(R.id.for_6_days_layout, 7, ConstraintLayout.LayoutParams.PARENT_ID, 7);

        if (reverse) {
            constraintSet.connect(R.id.today_layout, 4, ConstraintLayout.LayoutParams.PARENT_ID, 4);

            constraintSet.connect(R.id.weekly_weather_widget_layout, 4, ConstraintLayout.LayoutParams.PARENT_ID, 4, resources
                    .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_weather_widget_reverse_layout_margin_bottom));

            constraintSet.connect(R.id.for_6_days_layout, 4, ConstraintLayout.LayoutParams.PARENT_ID, 4, resources
                    .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_for_6_days_reverse_layout_margin_bottom));
        } else {
            constraintSet.connect(R.id.today_layout, 3, ConstraintLayout.LayoutParams.PARENT_ID, 3);
            constraintSet.connect(R.id.weekly_weather_widget_layout, 3, ConstraintLayout.LayoutParams.PARENT_ID, 3);
            // In the top-anchored case the six days are still tied to the bottom with their own
            // margin.
            constraintSet.connect(R.id.for_6_days_layout, 4, ConstraintLayout.LayoutParams.PARENT_ID, 4, resources
                    .getDimensionPixelSize(R.dimen.all_on_one_page_weekly_for_6_days_layout_margin_bottom));
        }
        constraintSet.applyTo(mainLayout);
    }

    private void applyThemeColor(Resources.Theme theme) {
        AppLog.info(TAG, "applyThemeColor");
        TypedValue outValue = new TypedValue();
        // If the theme does not define calendarTheme, the colours and dark flag keep their earlier
        // values.
        if (theme.resolveAttribute(R.attr.calendarTheme, outValue, true)) {
            TypedArray calendarType = getContext().obtainStyledAttributes(outValue.resourceId,
                    StyleableAttrs.MonthViewWidget);
            // Indices follow StyleableAttrs.MonthViewWidget: 2 is the weekday colour, 0 Saturday
            // and 1 Sunday, each falling back to the current colour.
            weekdayTextColor = calendarType.getColor(2, weekdayTextColor);
            saturdayTextColor = calendarType.getColor(0, saturdayTextColor);
            sundayTextColor = calendarType.getColor(1, sundayTextColor);
            isDarkTheme = CalendarThemeUtils.isDarkTheme(outValue.resourceId);
            // Recycled only after every value, including the dark flag, has been taken from the
            // array.
            calendarType.recycle();
        }
    }

    @Override
    protected void updateTodayData() {
        // Replaces the whole list that updateTodayInfo() and inflateChildViews() read by index.
        dayInfoList = dataProvider.getDayInfoList(getContext());
    }

    @Override
    protected void updateWeekData() {
        weekInfo = dataProvider.getWeekInfo(getContext());
    }
}
