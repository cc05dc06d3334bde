/*
 * Shows the current time, day and month above either the current weather or a no-weather state,
 * fed by a shared weather manager. init inflates the layout, fills the view fields inherited from
 * BaseWeatherWidget, wires the click handlers and registers this widget as a weather-data
 * listener. Attaching and activation refresh the time, the weather views and, on attach, the theme
 * colours. updateViews chooses between the info layout and showNoWeatherLayout, which also
 * re-anchors the no-weather layout under the time and date through a ConstraintSet. Resolving the
 * theme sets the text colours, the icon theme value and the day or night drawables.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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

public class AllOnOneMonthlyWeatherWidget extends BaseWeatherWidget
        implements PageListener, WeatherDataListener {
    private ConstraintLayout weatherWidgetLayout;
    private LinearLayout timeAndDateLayout;
    private TextView clockView;
    private TextView dayView;
    private TextView monthView;
    private ConstraintLayout weatherInfoLayout;

    public AllOnOneMonthlyWeatherWidget(Context context) {
        this(context, null);
    }

    public AllOnOneMonthlyWeatherWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including clickListener, run after super returns and before this body,
     * so the init() call here sees them set.
     */
    public AllOnOneMonthlyWeatherWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "AllOnOneWeatherWidget");
        init();
    }

    @Override
    protected void init() {
        // weatherManager is used at the end of this method without a null check, so it must
        // already be non-null here.
        super.init();
        // Inflating attaches the layout to this view; every findViewById below depends on it.
        inflate(getContext(), R.layout.allononepage_monthly_weather_widget, this);
        weatherWidgetLayout = (ConstraintLayout) findViewById(
                R.id.all_on_one_weather_widget_layout);
        timeAndDateLayout = (LinearLayout) findViewById(R.id.all_on_one_time_and_date_layout);
        clockView = (TextView) findViewById(R.id.all_on_one_clock);
        dayView = (TextView) findViewById(R.id.all_on_one_day);
        monthView = (TextView) findViewById(R.id.all_on_one_month);
        weatherInfoLayout = (ConstraintLayout) findViewById(R.id.all_on_one_weather_info_layout);
        weatherIcon = (ImageView) findViewById(R.id.all_on_one_weather_icon);
        temperatureText = (TextView) findViewById(R.id.all_on_one_temperature);
        dustInfoLayout = (ConstraintLayout) findViewById(R.id.all_on_one_dust_info_layout);
        dustTitleText = (TextView) findViewById(R.id.all_on_one_dust_title);
        dustInfoText = (TextView) findViewById(R.id.all_on_one_dust_info);
        lastUpdatedText = (TextView) findViewById(R.id.all_on_one_last_updated);
        refreshIcon = (ImageView) findViewById(R.id.all_on_one_refresh_icon);
        refreshProgress = (ProgressBar) findViewById(R.id.all_on_one_refresh_progress);
        locationText = (TextView) findViewById(R.id.all_on_one_current_location);
        noWeatherLayout = (LinearLayout) findViewById(R.id.all_on_one_no_weather_layout);
        noCityIcon = (ImageView) findViewById(R.id.all_on_one_no_city_icon);
        noWeatherText = (TextView) findViewById(R.id.all_on_one_no_weather_text);
        loadingIcon = (ImageView) findViewById(R.id.all_on_one_weather_loading_icon);
        // The no-city icon's spoken label joins the no-city and add-city strings with ", ".
        ViewUtils
                .setContentDescription(noCityIcon, getContext().getString(R.string.no_city) + ", " + getContext().getString(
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
        // Order matters: updateViews sets the icon with the current iconTheme, then updateTheme
        // recomputes iconTheme and redraws the icon, so the icon ends up matching the theme.
        updateViews(weatherManager.getWeatherData());
        updateTime();
        updateTheme(getContext().getTheme());
    }

    /**
     * The state value is ignored; every call resets the clock, day, month and both weather layouts
     * to full opacity.
     */
    @Override
    public void onPageStateChanged(int state) {
        setChildViewAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any queued timeUpdateRunnable so it does not run after this view leaves the
        // window.
        removeCallbacks(timeUpdateRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * resetViews runs first so each call starts from the same base. Only status 10 shows the info
     * layout; any other status goes to showNoWeatherLayout, and a null weatherData is passed on as
     * 12.
     */
    @Override
    public void updateViews(WeatherData weatherData) {
        AppLog.info("AllOnOneWeatherWidget", "updateViews() :: weatherData = " + weatherData);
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
            // The spoken label reads locationText and temperatureText, so it must stay after the
            // lines that set them. It joins location, temperature, condition text, the
            // last-updated label, the update time and the tap hint with ", ".
            ViewUtils.setContentDescription(weatherInfoLayout, locationText.getText() + ", " + temperatureText.getText()
                            + ", " + weatherData.getWeatherText() + ", "
                            + context.getString(R.string.last_updated) + ", "
                            + DateFormatUtil
                            .getUpdatedTimeDescription(context, weatherData.getUpdateTime()) + ", "
                            + context.getString(R.string.double_tap_for_more_information));
        } else {
            showNoWeatherLayout(weatherData != null ? weatherData.getStatus() : 12);
        }
    }

    /**
     * Without dust info only the dust layout is hidden; nothing else is adjusted.
     */
    @Override
    protected void updateDustInfo(Context context, WeatherData weatherData) {
        if (WeatherViewUtils.hasDustInfo(weatherData)) {
            WeatherViewUtils.setDustInfo(context, dustInfoLayout, dustTitleText, dustInfoText, weatherData);
        } else {
            dustInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Example: if getHour gives "09", the colon string is ":" and getMinute gives "05", the clock
     * shows "09:05", and the time-and-date label reads day, month, "09:05".
     */
    @Override
    protected void updateTime() {
        Calendar calendar = Calendar.getInstance();
        String time =
                DateFormatUtil.getHour(calendar) + getResources().getString(R.string.colon)
                        + DateFormatUtil.getMinute(calendar);
        clockView.setText(time);
        dayView.setText(DateFormatUtil.getDay(calendar));
        monthView.setText(DateFormatUtil.getMonth(calendar));
        ViewUtils.setContentDescription(timeAndDateLayout, dayView.getText() + ", " + monthView.getText()
                + ", " + time);

    }

    @Override
    protected void showNoWeatherLayout(int status) {
        weatherInfoLayout.setVisibility(GONE);
        super.showNoWeatherLayout(status);
        updateNoWeatherLayoutConstraints();
    }

    /**
     * Clones the root layout's current constraints so that, when applied, only the top link of the
     * no-weather layout changes.
     */
    private void updateNoWeatherLayoutConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherWidgetLayout);
        // Either the loading icon or the no-city icon being visible counts as the icon row being
        // shown.
        final boolean isNoCityLayoutVisible = loadingIcon.getVisibility() == VISIBLE
                || noCityIcon.getVisibility() == VISIBLE;
        // With no icon shown the no-weather layout sits the dimension's distance below the time
        // and date; with an icon shown the margin is 0.
        final int startMargin2NoWeatherText = !isNoCityLayoutVisible ?
                getResources().getDimensionPixelSize(
                        R.dimen.all_on_one_no_weather_layout_margin_top) : 0;
        // set the layout below the time and date
        constraintSet.connect(R.id.all_on_one_no_weather_layout,
                ConstraintSet.TOP, R.id.all_on_one_time_and_date_layout,
                ConstraintSet.BOTTOM, startMargin2NoWeatherText);
        // applyTo writes the edited constraints back before updateLayout is called.
        constraintSet.applyTo(weatherWidgetLayout);
        updateLayout();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        AppLog.info("AllOnOneWeatherWidget", "setActivated() : " + activated);
        if (!activated) {
            return;
        }
        updateTime();
        updateViews(weatherManager.getWeatherData());
    }

    @Override
    public void updateTheme(Resources.Theme theme) {
        AppLog.info("AllOnOneWeatherWidget", "updateTheme()");
        applyThemeColors(theme);
    }

    /**
     * If the theme has no weatherTheme attribute nothing here runs, so the previous colours and
     * drawables stay.
     */
    private void applyThemeColors(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.weatherTheme, typedValue, true)) {
            final TypedArray typedArray =
                    getContext().obtainStyledAttributes(
                            typedValue.resourceId, StyleableAttrs.AllOnOneMonthlyWeatherWidget);
            // Index 0 holds the primary and index 1 the secondary colour; either falls back to
            // white when unset.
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
            final int rippleDrawable = isDayModeTheme ? R.drawable.ripple_effect_month_view_day
                                                      : R.drawable.ripple_effect_month_view_night;
            // The same day or night ripple backs the info layout, the no-weather layout and the
            // refresh icon.
            weatherInfoLayout.setBackgroundResource(rippleDrawable);
            noWeatherLayout.setBackgroundResource(rippleDrawable);
            refreshIcon.setBackgroundResource(rippleDrawable);
            // Primary colour goes to clock, date, temperature and dust text; secondary goes to
            // last-updated, location and the refresh icon and progress tint.
            clockView.setTextColor(primaryTextColor);
            dayView.setTextColor(primaryTextColor);
            monthView.setTextColor(primaryTextColor);
            temperatureText.setTextColor(primaryTextColor);
            dustTitleText.setTextColor(primaryTextColor);
            dustInfoText.setTextColor(primaryTextColor);
            lastUpdatedText.setTextColor(secondaryTextColor);
            refreshIcon.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);
            // The progress bar is tinted through its indeterminate drawable with SRC_IN, so only
            // its drawn shape takes the colour.
            refreshProgress.getIndeterminateDrawable().setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);
            locationText.setTextColor(secondaryTextColor);
            updateLayout();
        }
    }

    /**
     * Covers only these five views; other children keep their alpha.
     */
    private void setChildViewAlpha(float alpha){
        clockView.setAlpha(alpha);
        dayView.setAlpha(alpha);
        monthView.setAlpha(alpha);
        weatherInfoLayout.setAlpha(alpha);
        noWeatherLayout.setAlpha(alpha);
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
