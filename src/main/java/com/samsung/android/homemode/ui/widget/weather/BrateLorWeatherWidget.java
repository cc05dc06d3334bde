/*
 * Drives a clock-and-weather widget: the constructor inflates the layout, binds its views and
 * registers with the presenter, which supplies weather data and receives clicks. Attaching to a
 * window refreshes weather, time and date, then applies theme colours, and activation refreshes
 * weather and time again. applyTheme stores contentAlpha, and updateWeather later reads that value
 * back to choose light or dark weather icons, so icons match the theme only once it has been
 * applied.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import i1.Analytics;

import java.util.Calendar;

import l0.AttrRes;
import l0.DrawableRes;
import l0.IdRes;
import l0.LayoutRes;
import l0.StringRes2;
import l0.StyleRes;
import l0.StyleableRes;

import l2.BaseWidget;
import l2.DeviceManagerModel;

import m1.Logger;

import r1.UnitSettings;

import s0.WeatherData;

import z1.DateFormatter;
import z1.ViewHitTester;

/**
 * Home-screen widget that shows time, date and current weather. Clicks go to the presenter, and
 * theme colours come from the brateLorViewTheme attribute.
 */
public class BrateLorWeatherWidget extends BaseWidget {

    /**
     * Time and date labels, the weather block and the location pin; all are set in initViews and
     * every other method assumes they are non-null.
     */
    public TextView timeText;
    public TextView dateText;
    public ConstraintLayout weatherInfoLayout;
    public ImageView locationIcon;

    /**
     * One shared listener, bound to both the weather block and the no-city icon in initViews.
     */
    public final View.OnClickListener clickListener = this::onViewClicked;

    public BrateLorWeatherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrateLorWeatherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "BrateLorWeatherWidget");
        // Binds views and attaches the presenter while still constructing, so every field is ready
        // before the view is attached.
        initViews();
    }

    private void onViewClicked(View v) {
        // Clicks that arrive with no presenter are dropped, and no analytics event is sent for
        // them.
        if (presenter != null) {
            presenter.onWidgetClicked();
            Analytics.sendEvent("Stdb03", "Stdb005");
        }
    }

    @Override
    public void showError(int error) {
        super.showError(error);
        // Hides the weather block after the base class handles the error; updateWeather makes it
        // visible again on the next valid data.
        weatherInfoLayout.setVisibility(GONE);
    }

    @Override
    public void updateDateTime() {
        Calendar cal = Calendar.getInstance();
        // Joins hour and minute around the colon string resource rather than a literal, so the
        // separator can differ per locale.
        String timeStr = DateFormatter.formatHour(cal)
                + getResources().getString(StringRes2.colon)
                + DateFormatter.formatMinute(cal);
        // Text is set only when it changes, so repeated calls within the same minute leave the
        // label untouched.
        if (!timeText.getText().equals(timeStr)) {
            timeText.setText(timeStr);
        }
        String dateStr = DateFormatter.formatDate(cal);
        if (!dateText.getText().equals(dateStr)) {
            dateText.setText(dateStr);
        }
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // If the theme has no brateLorViewTheme attribute, nothing is restyled and contentAlpha
        // keeps its previous value.
        if (theme.resolveAttribute(AttrRes.brateLorViewTheme, typedValue, true)) {
            // The style array is closed when the block ends, including on the early return below.
            try (TypedArray array = getContext().obtainStyledAttributes(typedValue.resourceId,
                    StyleableRes.BrateLorWeatherWidget)) {
                int mainTextColor = array.getColor(
                        StyleableRes.BrateLorWeatherWidget_commonBrateLorTextColor, Color.WHITE);

                // Light mode means the resolved style is exactly Theme_Light_BrateLorView; any
                // other style counts as dark, giving alpha 0.6 and the dark ripple.
                boolean isLightTheme = typedValue.resourceId == StyleRes.Theme_Light_BrateLorView;
                // Icons are dimmed on non-light themes
                contentAlpha = isLightTheme ? 1.0f : 0.6f;
                noCityIcon.setAlpha(contentAlpha);
                loadingIcon.setAlpha(contentAlpha);

                int rippleBgResId = isLightTheme
                        ? DrawableRes.ripple_effect_light_opacity_20
                        : DrawableRes.ripple_effect_dark_opacity_20;

                weatherInfoLayout.setBackgroundResource(rippleBgResId);
                noCityIcon.setBackgroundResource(rippleBgResId);

                locationIcon.setColorFilter(
                        array.getColor(StyleableRes.BrateLorWeatherWidget_brateLorWeatherLocationIconColor, Color.WHITE), PorterDuff.Mode.SRC_IN);
                locationText.setTextColor(mainTextColor);
                temperatureText.setTextColor(mainTextColor);
                noWeatherText.setTextColor(mainTextColor);
                timeText.setTextColor(mainTextColor);
                dateText.setTextColor(mainTextColor);

                WeatherData weatherData = presenter.getWeatherData();

                // Colours and ripples are already applied when this returns, so only the weather
                // icon is skipped.
                if (weatherIcon == null || getContext() == null) {
                    return;
                }

                // Picks the icon from the weather code, the unit-dependent icon variant, the fixed
                // argument 2 and the light flag.
                int weatherIconResId = DeviceManagerModel.getWeatherIconResId(
                        weatherData.getWeatherCode(), weatherData.getIconVariant(UnitSettings.getCurrent()), 2, isLightTheme);
                Drawable weatherIconDrawable = ResourcesCompat.getDrawable(getResources(), weatherIconResId, null);
                weatherIcon.setImageDrawable(weatherIconDrawable);
                weatherIcon.setAlpha(contentAlpha);
            }
        }
    }

    @Override
    public void updateWeather(WeatherData weatherData) {
        Logger.log("BrateLorWeatherWidget", "updateViews() :: weatherData = " + weatherData);
        // Error data shows the error state and leaves the previous temperature and location texts
        // in place.
        if (DeviceManagerModel.hasError(weatherData)) {
            showError(weatherData.getErrorCode());
            return;
        }

        weatherInfoLayout.setVisibility(VISIBLE);
        noWeatherLayout.setVisibility(GONE);
        DeviceManagerModel.setLocationIcon(getContext(), locationIcon, false);
        setCurrentLocationText(weatherData);
        temperatureText.setText(DeviceManagerModel.formatTemperature(weatherData.getTemperature()));

        if (weatherIcon != null) {
            // contentAlpha == 1.0f serves as the light-theme flag set by applyTheme, so changing
            // either alpha value there changes which icon set is chosen here.
            int weatherIconResId = DeviceManagerModel.getWeatherIconResId(
                    weatherData.getWeatherCode(), weatherData.getIconVariant(UnitSettings.getCurrent()), 2,
                    contentAlpha == 1.0f);
            Drawable weatherIconDrawable = ResourcesCompat.getDrawable(getResources(), weatherIconResId, null);
            weatherIcon.setImageDrawable(weatherIconDrawable);
            weatherIcon.setAlpha(contentAlpha);
        }
    }

    @Override
    public boolean isTouchInside(float rawX, float rawY) {
        // Only the weather block counts as a hit; the time, date and no-city icon lie outside the
        // tested area.
        return ViewHitTester.isInside(weatherInfoLayout, rawX, rawY);
    }

    @Override
    public void initViews() {
        super.initViews();
        inflate(getContext(), LayoutRes.bratelor_weather_widget, this);

        timeText = findViewById(IdRes.bratelor_time);
        dateText = findViewById(IdRes.bratelor_date);

        weatherInfoLayout = findViewById(IdRes.bratelor_weather_info_layout);
        weatherIcon = findViewById(IdRes.bratelor_weather_icon);
        temperatureText = findViewById(IdRes.bratelor_weather_temperature);
        locationIcon = findViewById(IdRes.bratelor_location_icon);
        locationText = findViewById(IdRes.bratelor_location);

        noWeatherLayout = findViewById(IdRes.bratelor_no_weather_layout);
        noCityIcon = findViewById(IdRes.bratelor_no_city_icon);
        loadingIcon = findViewById(IdRes.bratelor_weather_loading_icon);
        noWeatherText = findViewById(IdRes.bratelor_no_weather_text);

        weatherInfoLayout.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);

        // Registers last, once every view field is bound, so presenter callbacks can reach them.
        presenter.attachView(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Weather and time are refreshed before the theme, so applyTheme then recolours the new
        // texts and redraws the icon for the current theme.
        updateWeather(presenter.getWeatherData());
        updateDateTime();
        applyTheme(getContext().getTheme());
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        Logger.log("BrateLorWeatherWidget", "setActivated : " + activated);

        // Before the presenter is initialized, activation reaches only the base class and nothing
        // is refreshed.
        if (!presenter.isInitialized()) {
            Logger.log("BrateLorWeatherWidget", "setActivated() : presenter is not initialized");
            return;
        }

        // Deactivation refreshes nothing, and the theme is not reapplied on activation.
        if (activated) {
            updateDateTime();
            updateWeather(presenter.getWeatherData());
        }
    }
}
