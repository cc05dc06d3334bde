/*
 * Shows today and the three days after it as a calendar widget: a large today cell in one row and
 * three equal-width cells below, with a divider shown only when today has events and schedules are
 * visible. Dates and events come from the shared CalendarDataProvider as four entries per day,
 * with index 0 as today. updateDate reloads data according to its update type, rebuilds the today
 * cell and the divider, and then calls the inherited updateViews. inflateChildViews must fill
 * dayViews before layoutChildViews adds them. applyThemeColor writes the colours and isNightTheme
 * that the cells read when they are built.
 */
package com.samsung.android.homemode.pages.contents.calendar;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.data.provider.CalendarDataProvider;
import com.samsung.android.homemode.data.settings.CalendarSettings;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.pages.listener.PageListener;

import java.util.Objects;

import reactive.core.disposables.DisposableGroup;

public class CalendarViewWidget
        extends CalendarBaseWidget
        implements PageListener, ContentUpdateListener {
    /**
     * Holds the cells for dates 1 to 3; inflateChildViews stores each one at index i - 1.
     */
    private DayView[] dayViews = new DayView[3];
    private LinearLayout todayLayout;
    private LinearLayout for3DaysLayout;
    private View divider;
    /**
     * Written only by applyThemeColor; selects which ripple drawable the cells use as their
     * background.
     */
    private boolean isNightTheme;
    /**
     * Cleared when the view is detached from its window.
     */
    private DisposableGroup disposables = new DisposableGroup();

    public CalendarViewWidget(Context context) {
        this(context,null);
    }

    public CalendarViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewWidget(
            Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "CalendarViewWidget");

        init();
    }

    private void init() {
        AppLog.info("CalendarViewWidget", "init()");
        inflate(getContext(), R.layout.calendar_view_type2_info_layout, this);

        todayLayout = findViewById(R.id.today_layout);
        for3DaysLayout = findViewById(R.id.for_3_days_layout);
        divider = findViewById(R.id.divider);
        // These resource colours are fallbacks; applyThemeColor keeps them whenever the theme
        // style leaves an attribute unset.
        weekdayColor = getResources().getColor(
                R.color.calendar_view_widget_weekday_number_text_color, null);
        saturdayColor = getResources().getColor(
                R.color.calendar_view_widget_saturday_number_text_color, null);
        sundayColor = getResources().getColor(
                R.color.calendar_view_widget_sunday_number_text_color, null);
        dataProvider = CalendarDataProvider.getInstance();
        initDefaults();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info("CalendarViewWidget", "onAttachedToWindow()");
        // Every attach goes through updateDate(3), so the cells are rebuilt with the current theme
        // colours.
        applyTheme(getContext().getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("CalendarViewWidget", "onDetachedFromWindow()");
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void updateDate(int updateType) {
        AppLog.info("CalendarViewWidget", "updateDate() : "+updateType);

        // Type 1 reloads dates and events, type 2 reloads events only, and type 3 recolours from
        // the theme. Any other value reloads nothing but still rebuilds the views below from the
        // data already held.
        switch (updateType) {
            case 1:
                loadDateData();
                loadEventData();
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

        // These three calls run for every update type, so the today cell is recreated and the
        // divider rechecked even for a theme-only update.
        updateTodayInfo();
        updateDivider();
        updateViews();
    }

    private void updateTodayInfo() {
        AppLog.info("CalendarViewWidget", "updateTodayInfo()");
        // Colours are refreshed first, because getDayTextColor and the ripple choice below read
        // them.
        applyThemeColor(getContext().getTheme());

        final Context context = getContext();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new cell is built on every call and replaces the old one after removeAllViews, so
        // repeated updates never stack cells.
        DayView today = new DayView(context);

        today.setTopText(dates.get(0).getDayOfWeekText());
        today.setTopTextSize(getResources()
                .getDimension(R.dimen.calendar_type2_day_of_week_text_size));
        today.setTopTextAppearance(R.style.roboto_bold);
        today.setDateText(dates.get(0).getDateText());
        today.setDateTextSize(getResources()
                .getDimension(R.dimen.calendar_type2_today_text_size));

        today.setColor(getDayTextColor(false, 0));
        today.setCurrentTime(dates.get(0).getTimeMillis());

        final int bottomMargin = (int)getResources()
                .getDimension(R.dimen.calendar_type2_today_event_bottom_margin);
        // The same dimension is passed with its sign flipped when today has no events: with a 12
        // px dimension, the margin is 12 with events and -12 without.
        if (hasEventsOn(0)) {
            today.setEventMargin(bottomMargin,true);
        } else {
            today.setEventMargin(bottomMargin * (-1), true);
        }
        today.setDayType(2);
        today.setBackgroundResource(isNightTheme? R.drawable.ripple_effect_day_opacity_20 :
                R.drawable.ripple_effect_night_opacity_20);

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Called only after the text, colour, time and margin are set; index 0 and true mark this
        // as the today cell.
        setupDayView(context, today, 0, true);

        todayLayout.removeAllViews();
        todayLayout.addView(today, params);
        LinearLayout.LayoutParams todayLayoutParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        todayLayoutParams.gravity = Gravity.BOTTOM;

        // The today row gets a bottom margin only when day 0 has events, matching the cell's event
        // margin above.
        if (hasEventsOn(0)) {
            todayLayoutParams.bottomMargin = (int)getResources()
                    .getDimension(R.dimen.calendar_type2_today_bottom_margin);
        } else {
            todayLayoutParams.bottomMargin = 0;
        }
        todayLayout.setLayoutParams(todayLayoutParams);
    }

    @Override
    protected void inflateChildViews() {
        AppLog.info("CalendarViewWidget", "inflateChildViews()");

        final Context context = getContext();
        final int eventMargin = (int)getResources()
                .getDimension(R.dimen.calendar_type2_weekly_for_3_days_date_and_event_margin);

        // Indices 1 to 3 are the days after today, so dates must hold at least four entries, which
        // loadDateData requests.
        for(int i = 1; i < 4; i++) {
            DayView dayView = new DayView(context);

            dayView.setDateText(dates.get(i).getDateText());
            dayView.setDateTextSize(getResources()
                    .getDimension(R.dimen.calendar_type2_weekly_for_3_days_date_text));
            dayView.setColor(getDayTextColor(false, i));
            dayView.setCurrentTime(dates.get(i).getTimeMillis());
            // Unlike the today cell, this margin depends on whether any of the three days has
            // events, so all three cells share one margin.
            if (hasScheduleEvents()) {
                dayView.setEventMargin(eventMargin,false);
            } else {
                dayView.setEventMargin(eventMargin * (-1), false);
            }

            dayView.setDayType(2);
            setupDayView(context, dayView, i, false);
            dayViews[i - 1] = dayView;
        }
    }

    @Override
    protected void layoutChildViews() {
        // Cleared first so that only the three cells from the latest inflateChildViews remain in
        // the row.
        for3DaysLayout.removeAllViews();

        for(int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Equal weights with wrap-content widths split the row's spare space evenly across the
            // three cells.
            params.weight = 1.f;
            dayViews[i].setBackgroundResource(isNightTheme ?
                    R.drawable.ripple_effect_day_opacity_20 :
                    R.drawable.ripple_effect_night_opacity_20);
            for3DaysLayout.addView(dayViews[i],params);
        }
        LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart((int)getResources().getDimension(
                R.dimen.calendar_type2_weekly_for_3_days_start_margin));
        layoutParams.gravity = Gravity.BOTTOM;
        // The row's bottom margin follows today's events, not the events of the three days shown
        // in this row.
        if (hasEventsOn(0)) {
            layoutParams.bottomMargin = (int)getResources().getDimension(
                    R.dimen.calendar_type2_weekly_for_3_days_bottom_margin);
        } else {
            layoutParams.bottomMargin = 0;
        }
        for3DaysLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        AppLog.info("CalendarViewWidget", "updateTheme()");
        // Theming goes through updateDate with type 3, which recolours and then rebuilds the
        // views.
        updateDate(3);
    }

    private void updateDivider(){
        // Both conditions must hold. INVISIBLE, unlike GONE, keeps the divider's space, so the
        // layout does not shift when it hides.
        if (hasEventsOn(0)
                && CalendarSettings.isScheduleShown(getContext())) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDateChanged(int updateType) {
        // do nothing
    }

    @Override
    public void onSettingsChanged(String key) {
        AppLog.info("CalendarViewWidget", "onSettingsChanged()");
        // Objects.equals accepts a null key. Only the schedule-visibility setting reloads events
        // and rebuilds the views; every other key is ignored.
        if(Objects.equals(key, "daily_information_show_schedule")) {
            updateDate(2);
            updateDivider();
        }
    }

    /**
     * Returns a new, unstarted set on each call for the caller to start; its scale animator
     * targets this widget.
     */
    public AnimatorSet getAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator = AnimatorInflater.loadAnimator(
                getContext(), R.animator.all_on_one_widget_scale_animator);
        animator.setTarget(this);
        animatorSet.playTogether(animator);
        return animatorSet;
    }

    private void applyThemeColor(Resources.Theme theme) {
        AppLog.info("CalendarViewWidget", "applyThemeColor");
        TypedValue typedValue = new TypedValue();
        // If the theme lacks the attribute, the colours, the divider and isNightTheme all keep
        // their previous values.
        if (theme.resolveAttribute(R.attr.calendarViewWidgetTheme, typedValue, true)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    typedValue.resourceId,StyleableAttrs.CalendarViewWidget);

            // StyleableAttrs.CalendarViewWidget indices used here: 3 for weekday, 1 for Saturday,
            // 2 for Sunday and 0 for the divider. Each colour falls back to its current value, and
            // the divider falls back to white.
            weekdayColor = typedArray.getColor(3, weekdayColor);
            saturdayColor = typedArray.getColor(1, saturdayColor);
            sundayColor = typedArray.getColor(2, sundayColor);
            int dividerColor = typedArray.getColor(0, Color.WHITE);
            // Recycled only after every value has been read, because the array must not be used
            // after recycle.
            typedArray.recycle();

            isNightTheme = CalendarSettings.isNightTheme(typedValue.resourceId);
            divider.setBackgroundColor(dividerColor);
        }
    }

    @Override
    protected void loadDateData() {
        // Four days: today at index 0 and the three that follow, one for each cell built by this
        // widget.
        dates = dataProvider.getDays(getContext(), 4);
    }

    @Override
    protected void loadEventData() {
        events = dataProvider.getEvents(getContext(), 4);
    }

    public boolean hasScheduleEvents() {
        // Returns false when events are not loaded or schedules are hidden. Otherwise it returns
        // true at the first day from index 1 on that has an event, so today's events are ignored
        // here.
        if (events != null && CalendarSettings.isScheduleShown(getContext())) {
            for(int i = 1; i < events.size(); i++) {
                if (events.get(i).size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
