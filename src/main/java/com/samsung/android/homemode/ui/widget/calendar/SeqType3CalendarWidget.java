/*
 * Shows only today's day of week and day of month inside a single tappable area that opens the
 * calendar. The constructor runs init, which inflates the layout, reads default colors and shadow
 * sizes, and wires the click handler. loadDays and loadEvents fetch a single day, and both
 * inflateChildViews and refreshData redraw through updateTodayView. setColorValueViaTheme can
 * replace the colors, shadow color and ripple choice, and the next updateTodayView applies them.
 */
package com.samsung.android.homemode.ui.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import b2.ExecuteResult;

import c1.CalendarProvider;

import i1.Analytics;

import java.util.Locale;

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
 * This provides a widget type of sequentially view - type3(1 day(today)).
 * <p>
 * This class handles that one day(today) is displayed.
 * </p>
 */
public class SeqType3CalendarWidget extends ExecuteResult {
    public FrameLayout touchArea;
    public TextView todayText;
    public TextView dateText;
    public float shadowBlur;
    public float shadowOffset;
    public int shadowColor;

    public SeqType3CalendarWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0 /*defStyleAttr*/);
    }

    public SeqType3CalendarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "SeqType3CalendarWidget");
        init();
    }

    @Override
    public void inflateChildViews() {
        Logger.info("SeqType3CalendarWidget", "inflateChildViews()");
        updateTodayView();
    }

    @Override
    public boolean isContentShown() {
        // Today's text is set only when the day of week is non-null, so empty text means the view
        // has not been filled.
        return !TextUtils.isEmpty(todayText.getText());
    }

    @Override
    public boolean isInsideTouchArea(float x, float y) {
        // Only the frame around the texts counts as the touch area.
        return ViewHitTester.isInsideViewArea(touchArea, x, y);
    }

    /**
     * Empty because every child view comes from the layout inflated in init, and nothing is added
     * later.
     */
    @Override
    public void addChildViews() {

    }

    @Override
    public void loadDays() {
        // One day: only index 0 of days is ever read.
        days = CalendarProvider.getDays(getContext(), 1);
    }

    @Override
    public void loadEvents() {
        events = CalendarProvider.getEvents(getContext(), 1);
    }

    @Override
    public void refreshData() {
        updateTodayView();
    }

    public final void init() {
        Logger.info("SeqType3CalendarWidget", "init()");

        inflate(getContext(), LayoutRes.seq_type3_calendar_widget, this);
        touchArea = findViewById(IdRes.calendar_touch_area);
        todayText = findViewById(IdRes.today_text);
        dateText = findViewById(IdRes.date_text);
        weekdayColor = getResources().getColor(ColorRes.seq_type3_calendar_widget_weekday_number_text_color, null);
        saturdayColor = getResources().getColor(ColorRes.seq_type3_calendar_widget_saturday_number_text_color, null);
        sundayColor = getResources().getColor(ColorRes.seq_type3_calendar_widget_sunday_number_text_color, null);
        shadowColor = getResources().getColor(ColorRes.sequentially_view3_common_shadow_color_light, null);
        // A tap anywhere in the frame opens the calendar through onTouchAreaClicked.
        touchArea.setOnClickListener(this::onTouchAreaClicked);
        // The pixel sizes are kept as floats because setShadowLayer takes floats; the same offset
        // is used for both x and y.
        shadowBlur = getResources().getDimensionPixelSize(DimenRes.common_shadow_type3_blur_value);
        shadowOffset = getResources().getDimensionPixelSize(DimenRes.common_shadow_type3_offset_value);
    }

    public final void updateTodayView() {
        Logger.info("SeqType3CalendarWidget", "updateTodayView()");

        // Shadow and background are reapplied on every update, so changes made by
        // setColorValueViaTheme appear here.
        todayText.setShadowLayer(shadowBlur, shadowOffset, shadowOffset, shadowColor);
        dateText.setShadowLayer(shadowBlur, shadowOffset, shadowOffset, shadowColor);
        touchArea.setBackgroundResource(isLightTheme ? DrawableRes.ripple_effect_light_opacity_20 : DrawableRes.ripple_effect_dark_opacity_20);
        // Reads days at index 0, so loadDays must have run first.
        String topText = days.get(0).getDayOfWeek();
        if (topText != null) {
            todayText.setText(topText);
            todayText.setTextColor(getDateColor(false, 0));
        }
        // Formatting with %d and the default locale renders the day of month in that locale's
        // digits.
        dateText.setText(String.format(Locale.getDefault(), "%d", days.get(0).getDayOfMonth()));
        dateText.setTextColor(getDateColor(false, 0));
    }

    @Override
    public void setColorValueViaTheme(Resources.Theme theme) {
        Logger.info("SeqType3CalendarWidget", "setColorValueViaTheme");
        TypedValue tv = new TypedValue();
        // When the theme does not define the attribute, colors, shadow color and isLightTheme all
        // keep their current values.
        if (theme.resolveAttribute(AttrRes.calendarType3Theme, tv, true)) {
            TypedArray ta = getContext().obtainStyledAttributes(tv.resourceId, StyleableRes.SeqType3CalendarWidget);
            weekdayColor = ta.getColor(StyleableRes.SeqType3CalendarWidget_seqCalendarWidgetWeekday, weekdayColor);
            saturdayColor = ta.getColor(StyleableRes.SeqType3CalendarWidget_seqCalendarWidgetSaturday, saturdayColor);
            sundayColor = ta.getColor(StyleableRes.SeqType3CalendarWidget_seqCalendarWidgetSunday, sundayColor);
            // A missing shadow color falls back to the light shadow resource rather than to the
            // current value.
            shadowColor = ta.getColor(StyleableRes.SeqType3CalendarWidget_seqCalendarWidgetTextShadow, getContext().getColor(ColorRes.sequentially_view3_common_shadow_color_light));
            ta.recycle();
            isLightTheme = tv.resourceId == StyleRes.Theme_Light_SeqType3CalendarWidget;
        }
    }

    private void onTouchAreaClicked(View view) {
        // Whether today has events is queried again from CalendarProvider here rather than taken
        // from the loaded events field.
        openCalendar(getContext(), CalendarProvider.getCalendarLaunchTarget(getContext()), !CalendarProvider.getTodayEvents(getContext()).isEmpty());
        // Uses the same analytics ids as the day click in SeqType2CalendarWidget.
        Analytics.sendEvent("102", "1013");
    }
}
