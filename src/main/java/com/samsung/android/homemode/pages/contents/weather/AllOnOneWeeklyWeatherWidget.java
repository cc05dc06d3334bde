/*
 * Shows a clock and the day above the current weather or a no-weather state, fed by a shared
 * weather manager. init inflates the layout, fills the inherited view fields, records the clock's
 * default top margin and registers this widget as a weather-data listener. Attaching and
 * activation refresh the weather views and the time, and attaching also refreshes the theme. The
 * clock's top margin follows dust data: with dust it takes a dedicated dimension, and without dust
 * it returns to the recorded value. The no-weather path adds a top margin to its text when no icon
 * is shown, and theme resolution sets text colours, icon theme and day or night drawables.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.c;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.pages.common.PageListener;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.Calendar;

public class AllOnOneWeeklyWeatherWidget extends BaseWeatherWidget
        implements PageListener, WeatherDataListener {

    private ConstraintLayout weeklyMainLayout;
    private ConstraintLayout weatherInfoLayout;
    private TextView clockView;
    /**
     * Read from the inflated layout in init and used to put the clock back when no dust info is
     * shown.
     */
    private int clockDefaultTopMargin;
    private TextView dayOfWeekView;

    public AllOnOneWeeklyWeatherWidget(Context context) {
        this(context, null);
    }

    public AllOnOneWeeklyWeatherWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including clickListener, run after super returns and before this body,
     * so the init() call here sees them set.
     */
    public AllOnOneWeeklyWeatherWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "AllOnOneWeeklyWeatherWidget");
        init();
    }

    @Override
    protected void init() {
        // weatherManager is used at the end of this method without a null check, so it must
        // already be non-null here.
        super.init();
        inflate(getContext(), R.layout.allonone_weekly_weather_widget, this);
        weeklyMainLayout = (ConstraintLayout) findViewById(R.id.weekly_weather_main_layout);
        weatherInfoLayout = (ConstraintLayout) findViewById(
                R.id.weekly_widget_weather_info_layout);
        clockView = (TextView) findViewById(R.id.weekly_widget_clock);
        // Read right after the clock is found, so it holds the layout's own value before
        // updateDustInfo changes it.
        clockDefaultTopMargin = ((ViewGroup.MarginLayoutParams) clockView.getLayoutParams()).topMargin;
        dayOfWeekView = (TextView) findViewById(R.id.weekly_widget_day_of_the_week);
        lastUpdatedText = (TextView) findViewById(R.id.weekly_widget_last_updated);
        refreshIcon = (ImageView) findViewById(R.id.weekly_widget_refresh_icon);
        refreshProgress = (ProgressBar) findViewById(R.id.weekly_widget_refresh_progress);
        locationText = (TextView) findViewById(R.id.weekly_current_location);
        weatherIcon = (ImageView) findViewById(R.id.weekly_widget_weather_icon);
        temperatureText = (TextView) findViewById(R.id.weekly_widget_current_temperature);

        dustInfoLayout = (ConstraintLayout) findViewById(R.id.weekly_widget_dust_info_layout);
        dustTitleText = (TextView) findViewById(R.id.weekly_widget_dust_title);
        dustInfoText = (TextView) findViewById(R.id.weekly_widget_dust_info);

        noWeatherLayout = (LinearLayout) findViewById(R.id.weekly_widget_no_weather_layout);
        noCityIcon = (ImageView) findViewById(R.id.weekly_widget_no_city_icon);
        loadingIcon = (ImageView) findViewById(R.id.weekly_widget_weather_loading_icon);
        noWeatherText = (TextView) findViewById(R.id.weekly_widget_no_weather_text);

        // The no-city icon's spoken label joins the no-city and add-city strings with ", ".
        ViewUtils.setContentDescription(noCityIcon,
                getContext().getString(R.string.no_city) + ", " + getContext().getString(
                        R.string.double_tap_to_add_city));
        // The info layout and the no-city icon both use clickListener to open weather; the refresh
        // icon only calls refreshWeather.
        weatherInfoLayout.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);
        refreshIcon.setOnClickListener(v -> {
            refreshWeather();
        });
        // DateFormatUtil is set up with this context before updateTime can use it.
        DateFormatUtil.init(getContext());
        weatherManager.addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // updateViews draws the icon with the current iconTheme, and updateTheme then recomputes
        // iconTheme and redraws the icon, so the theme call stays last.
        updateViews(weatherManager.getWeatherData());
        updateTime();
        updateTheme(getContext().getTheme());
    }

    @Override
    public void updateViews(WeatherData weatherData) {
        AppLog.info("AllOnOneWeeklyWeatherWidget", "updateViews() :: weatherData = " + weatherData);
        resetViews();
        if (weatherData != null
                && weatherData.getStatus() == 10) {
            noWeatherLayout.setVisibility(GONE);
            weatherInfoLayout.setVisibility(VISIBLE);
            setCurrentLocationText(weatherData);
            WeatherViewUtils.setWeatherIcon(weatherIcon, weatherData.getWeatherCode(), weatherData.getDayOrNight(), iconTheme);
            Context context = getContext();
            updateDustInfo(context, weatherData);
            temperatureText.setText(WeatherViewUtils.formatTemperature(context, weatherData.getTemperature()));
            lastUpdatedText.setText(DateFormatUtil.getUpdatedTime(context, weatherData.getUpdateTime(), true));
            // This label sits on the whole main layout and uses the city name from the data rather
            // than the location view. It joins that name with temperature, condition, the
            // last-updated label, the update time and the tap hint with ", "; temperatureText must
            // be set above it.
            ViewUtils.setContentDescription(weeklyMainLayout, weatherData.getCityName() + ", " + temperatureText.getText()
                    + ", " + weatherData.getWeatherText() + ", "
                    + context.getString(R.string.last_updated)
                    + ", " + DateFormatUtil.getUpdatedTimeDescription(context, weatherData.getUpdateTime())
                    + ", " + context.getString(R.string.double_tap_for_more_information));
        } else {
            showNoWeatherLayout(weatherData != null ? weatherData.getStatus() : 12);
        }
    }

    @Override
    protected void updateDustInfo(Context context, WeatherData weatherData) {
        if (WeatherViewUtils.hasDustInfo(weatherData)) {
            WeatherViewUtils.setDustInfo(context, dustInfoLayout, dustTitleText, dustInfoText, weatherData);
            c params =
                    (c) clockView.getLayoutParams();
            final int margin = getResources().getDimensionPixelSize(R.dimen
                    .all_on_one_page_weekly_widget_clock_margin_top_with_dust_view);
            params.topMargin = margin;
            clockView.setLayoutParams(params);
        } else {
            dustInfoLayout.setVisibility(GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) clockView.getLayoutParams();
            params.topMargin = clockDefaultTopMargin;
            clockView.setLayoutParams(params);
        }
    }

    @Override
    protected void showNoWeatherLayout(int status) {
        weatherInfoLayout.setVisibility( GONE);
        super.showNoWeatherLayout(status);
        updateNoWeatherTextMargin();
        updateLayout();
    }

    private void updateNoWeatherTextMargin() {
        // When neither the loading icon nor the no-city icon is shown, give the no-weather text a top margin.
        if (loadingIcon.getVisibility() != VISIBLE && noCityIcon.getVisibility() != VISIBLE) {
            // Fresh WRAP_CONTENT params replace the text's existing ones, carrying only this top
            // margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.all_on_one_no_weather_layout_margin_top);
            noWeatherText.setLayoutParams(lp);
        }
    }

    @Override
    protected void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Example: if getHour gives "09", the colon string is ":" and getMinute gives "05", the
        // clock text is "09:05".
        String time = DateFormatUtil.getHour(calendar)
                + getResources().getString(R.string.colon)
                + DateFormatUtil.getMinute(calendar);
        // The shown text is compared with the new string, and setText is called only when they
        // differ.
        if(!clockView.getText().equals(time)) {
            clockView.setText(time);
        }

        // String.valueOf turns getDay's result into the string that is compared and shown.
        String day = String.valueOf(DateFormatUtil.getDay(calendar));
        if(!dayOfWeekView.getText().equals(day)) {
            dayOfWeekView.setText(day);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        AppLog.info("AllOnOneWeeklyWeatherWidget", "setActivated() : " + activated);
        if (!activated) {
            return;
        }
        updateTime();
        updateViews(weatherManager.getWeatherData());
    }

    @Override
    public void onPageStateChanged(int state) {
        // Do nothing here
    }

    @Override
    public void updateTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.weatherTheme, typedValue, true)) {
            final TypedArray typedArray =
                    getContext().obtainStyledAttributes(
                            typedValue.resourceId, StyleableAttrs.AllOnOneMonthlyWeatherWidget);
            primaryTextColor = typedArray.getColor(0, Color.WHITE);
            secondaryTextColor = typedArray.getColor(1, Color.WHITE);
            // The TypedArray is recycled as soon as both colours are read.
            typedArray.recycle();
            final boolean isDayModeTheme = WeatherViewUtils.isDayTheme(typedValue.resourceId);
            // Kept in iconTheme so later updateViews calls draw icons for the same theme.
            iconTheme = isDayModeTheme ? 2 : 3;
            WeatherData weatherData = weatherManager.getWeatherData();
            // With no data yet the icon is left for updateViews to set.
            if (weatherData != null) {
                WeatherViewUtils.setWeatherIcon(weatherIcon, weatherData.getWeatherCode(), weatherData.getDayOrNight(), iconTheme);
            }
            final int noWeatherIcon = isDayModeTheme ? R.drawable.dailyboard_calendar_weather_ic_white_oobe_mtrl
                    : R.drawable.dailyboard_calendar_weather_ic_dark_oobe_mtrl;
            noCityIcon.setImageResource(noWeatherIcon);
            final int loadingDrawable = isDayModeTheme ? R.drawable.dailyboard_calendar_weather_ic_white_loading_mtrl
                    : R.drawable.dailyboard_calendar_weather_ic_dark_loading_mtrl;
            loadingIcon.setImageResource(loadingDrawable);
            final int rippleDrawable = isDayModeTheme ? R.drawable.ripple_effect_day_opacity_20
                    : R.drawable.ripple_effect_night_opacity_20;
            // The same day or night ripple backs the info layout, the no-weather layout and the
            // refresh icon.
            weatherInfoLayout.setBackgroundResource(rippleDrawable);
            noWeatherLayout.setBackgroundResource(rippleDrawable);
            refreshIcon.setBackgroundResource(rippleDrawable);
            // Primary colour goes to clock, day, temperature and dust text; secondary goes to
            // last-updated, location and the refresh icon and progress tint.
            clockView.setTextColor(primaryTextColor);
            dayOfWeekView.setTextColor(primaryTextColor);
            temperatureText.setTextColor(primaryTextColor);
            lastUpdatedText.setTextColor(secondaryTextColor);
            dustTitleText.setTextColor(primaryTextColor);
            dustInfoText.setTextColor(primaryTextColor);
            refreshIcon.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);
            // The progress bar is tinted through its indeterminate drawable with SRC_IN, so only
            // its drawn shape takes the colour.
            refreshProgress.getIndeterminateDrawable().setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);
            locationText.setTextColor(secondaryTextColor);
            updateLayout();
        }
    }

    /**
     * The null check guards only the launch; the analytics event is sent on every click.
     */
    private final View.OnClickListener clickListener = v -> {
        if (weatherManager != null) {
            weatherManager.launchWeather();
        }
        AnalyticsLogger.sendEvent("104", "1014");
    };
}
