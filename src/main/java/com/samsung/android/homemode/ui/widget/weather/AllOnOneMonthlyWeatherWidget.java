/*
 * Shows today's date above a current-weather card, and fills the card from WeatherData that the
 * presenter holds. The constructor runs initViews, which inflates the layout, binds the views,
 * wires clicks and attaches the presenter. Attaching to a window then fills in the weather, the
 * date text and the theme, in that order. The theme pass sets iconAlpha, and updateViews later
 * uses that value to choose the light or dark icon. When data is unavailable, the info block is
 * hidden and the no-weather block is re-anchored below the date through a constraint update.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import i1.Analytics;

import java.util.Calendar;

import l0.AttrRes;
import l0.DimenRes;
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

import z1.ViewHitTester;
import z1.DateFormatter;
import z1.SystemUtils;

public class AllOnOneMonthlyWeatherWidget extends BaseWidget {
    public TextView monthAndDay;
    public TextView dayOfWeek;
    public LinearLayout dateLayout;
    public ConstraintLayout weatherWidgetLayout;
    public ConstraintLayout weatherInfoLayout;
    public View divider;

    /**
     * Shared by weatherInfoLayout and noCityIcon, so a tap on either view runs the same presenter
     * callback and analytics event.
     */
    public final View.OnClickListener clickListener = view -> onWidgetClicked(view);

    public AllOnOneMonthlyWeatherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllOnOneMonthlyWeatherWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "AllOnOneMonthlyWeatherWidget");
        initViews();
    }

    /**
     * The analytics event is sent even when presenter is null; only the presenter callback is
     * skipped.
     */
    private void onWidgetClicked(View view) {
        if (presenter != null) {
            presenter.onWeatherClicked();
        }
        Analytics.sendEvent("104", "1014");
    }

    @Override
    public void onOrientationChanged(int orientation) {
        resetAlpha();
    }

    @Override
    public void showNoWeatherState(int weatherState) {
        super.showNoWeatherState(weatherState);
        weatherInfoLayout.setVisibility(View.GONE);
        // This runs after the base call and after the info block is hidden, so the margin it picks
        // reflects the current visibility of the loading and no-city icons.
        updateConstraints();
    }

    @Override
    public void updateDateText() {
        // A single Calendar snapshot feeds both texts, so the month/day and the weekday always
        // describe the same instant, even across midnight.
        final Calendar localeCalendar = Calendar.getInstance();
        monthAndDay.setText(DateFormatter.formatMonthAndDay(localeCalendar));
        dayOfWeek.setText(DateFormatter.formatDayOfWeek(localeCalendar));
        // The spoken label joins the two displayed strings with a comma, for example "<month day>,
        // <weekday>".
        SystemUtils.setAccessibilityText(dateLayout,
                monthAndDay.getText() + ", " + dayOfWeek.getText());
    }

    @Override
    public void onAppThemeUpdated(Resources.Theme theme) {
        Logger.info("AllOnOneMonthlyWeatherWidget", "onAppThemeUpdated()");
        applyTheme(theme);
    }

    /**
     * If the theme does not resolve weatherTheme, nothing is changed. Otherwise four colors are
     * read, each falling back to white. Only the exact light weather style counts as light; every
     * other theme is treated as dark.
     */
    public final void applyTheme(Resources.Theme theme) {
        final TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(AttrRes.weatherTheme, typedValue, true)) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.resourceId,
                    StyleableRes.AllOnOneMonthlyWeatherWidget);
            dateColor = typedArray.getColor(
                    StyleableRes.AllOnOneMonthlyWeatherWidget_commonAllOnOneWeatherWidgetDateColor, Color.WHITE);
            final int temperatureColor = typedArray.getColor(
                    StyleableRes.AllOnOneMonthlyWeatherWidget_commonAllOnOneWeatherWidgetTemperatureColor,
                    Color.WHITE);
            lastUpdatedColor = typedArray.getColor(
                    StyleableRes.AllOnOneMonthlyWeatherWidget_commonAllOnOneWeatherWidgetLastUpdatedColor,
                    Color.WHITE);
            final int dividerColor = typedArray.getColor(
                    StyleableRes.AllOnOneMonthlyWeatherWidget_dustInfoDividerColor,
                    Color.WHITE);
            // Every color is read into a variable before this call, because the TypedArray must
            // not be used after it is recycled.
            typedArray.recycle();

            final boolean isLightTheme = typedValue.resourceId == StyleRes.Theme_Light_Weather;
            // iconAlpha also works as the light-theme flag: updateViews passes iconAlpha == 1.0F
            // as "light" when it picks the icon. These two alpha values must therefore stay
            // different, and 1.0 must mean light.
            iconAlpha = isLightTheme ? 1.0F : 0.6F;

            final WeatherData weatherData = presenter.getWeatherData();
            // The icon is rebuilt from the presenter's current data, so switching theme swaps the
            // icon variant without waiting for new weather data.
            if (weatherIconView != null && getContext() != null) {
                final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                        DeviceManagerModel.getThemedWeatherIcon(weatherData.getWeatherCode(),
                                weatherData.isDaytime(UnitSettings.current()),
                                2,
                                isLightTheme), null);
                weatherIconView.setImageDrawable(weatherIcon);
                weatherIconView.setAlpha(iconAlpha);
            }

            // The no-city and loading icons switch between their white and dark images, and they
            // share the icon alpha.
            noCityIcon.setImageResource(isLightTheme ?
                    DrawableRes.dailyboard_weather_ic_white_oobe_mtrl :
                    DrawableRes.dailyboard_weather_ic_dark_oobe_mtrl);
            noCityIcon.setAlpha(iconAlpha);
            loadingIcon.setImageResource(isLightTheme ?
                    DrawableRes.dailyboard_weather_ic_white_loading_mtrl :
                    DrawableRes.dailyboard_weather_ic_dark_loading_mtrl);
            loadingIcon.setAlpha(iconAlpha);

            final int rippleEffect = isLightTheme ? DrawableRes.ripple_effect_month_view_light
                    : DrawableRes.ripple_effect_month_view_dark;
            weatherInfoLayout.setBackgroundResource(rippleEffect);
            noWeatherLayout.setBackgroundResource(rippleEffect);

            monthAndDay.setTextColor(dateColor);
            dayOfWeek.setTextColor(dateColor);
            temperatureView.setTextColor(temperatureColor);
            dustTitleText.setTextColor(dateColor);
            dustInfoText.setTextColor(dateColor);
            divider.setBackgroundColor(dividerColor);
            lastUpdatedView.setTextColor(lastUpdatedColor);
            currentLocationView.setTextColor(lastUpdatedColor);
            // The refresh is requested only after every color and background has been set, so it
            // sees the fully themed views.
            refreshWidget();
        }
    }

    @Override
    public void updateViews(WeatherData weatherData) {
        Logger.info("AllOnOneMonthlyWeatherWidget", "updateViews() :: weatherData = " + weatherData);
        // This runs before the availability check, so it happens on the unavailable path and the
        // normal path alike.
        prepareForUpdate();
        if (DeviceManagerModel.isWeatherUnavailable(weatherData)) {
            showNoWeatherState(weatherData.getStatus());
            return;
        }
        noWeatherLayout.setVisibility(View.GONE);
        weatherInfoLayout.setVisibility(View.VISIBLE);
        setCurrentLocationText(weatherData);
        final Context context = getContext();
        // The icon, dust, temperature, last-updated text and accessibility label are updated only
        // when both the icon view and the context exist. Otherwise only visibility and the
        // location text change.
        if (weatherIconView != null && context != null) {
            final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                    DeviceManagerModel.getThemedWeatherIcon(weatherData.getWeatherCode(),
                            weatherData.isDaytime(UnitSettings.current()),
                            2,
                            iconAlpha == 1.0F), null);
            weatherIconView.setImageDrawable(weatherIcon);
            weatherIconView.setAlpha(iconAlpha);
            updateDustInfo(context, weatherData);
            temperatureView.setText(DeviceManagerModel.formatTemperature(weatherData.getTemperature()));
            lastUpdatedView.setText(DateFormatter.formatLastUpdated(context, weatherData.getUpdatedTime(), true));
            // The spoken label is built after setCurrentLocationText and the temperature update,
            // so it reads the new texts: location, temperature, description, the last-updated
            // label, the spoken time, and then the hint.
            SystemUtils.setAccessibilityText(weatherInfoLayout,
                    currentLocationView.getText() + ", "
                            + temperatureView.getText() + ", "
                            + weatherData.getWeatherDescription() + ", "
                            + context.getString(StringRes2.last_updated) + ", "
                            + DateFormatter.formatTimeDescription(context, weatherData.getUpdatedTime()) + ", "
                            + context.getString(StringRes2.double_tap_for_more_information));
        }
    }

    public final void resetAlpha() {
        monthAndDay.setAlpha(1f);
        dayOfWeek.setAlpha(1f);
        weatherInfoLayout.setAlpha(1f);
        noWeatherLayout.setAlpha(1f);
    }

    /**
     * Without dust info the dust layout is hidden; with it, showing and filling the layout is left
     * to DeviceManagerModel.
     */
    public void updateDustInfo(Context context, WeatherData weatherData) {
        if (DeviceManagerModel.hasDustInfo(weatherData)) {
            DeviceManagerModel.showDustInfo(context, dustInfoLayout, dustTitleText, dustInfoText, weatherData);
        } else {
            dustInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPointInsideViews(float x, float y) {
        return ViewHitTester.isInside(weatherInfoLayout, x, y)
                || ViewHitTester.isInside(noCityIcon, x, y);
    }

    /**
     * Clones the current constraints, rewires only the no-weather layout's top edge to the bottom
     * of the date, and applies the result. For example, while the loading or no-city icon is
     * visible the margin is 0; when both are hidden, the dimension resource margin is used.
     */
    public final void updateConstraints() {
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherWidgetLayout);
        boolean weatherAreaHiddened = (loadingIcon.getVisibility() == View.VISIBLE)
                || (noCityIcon.getVisibility() == View.VISIBLE);
        constraintSet.connect(IdRes.all_on_one_no_weather_layout,
                ConstraintSet.TOP,
                IdRes.all_on_one_date_layout,
                ConstraintSet.BOTTOM,
                weatherAreaHiddened ? 0 : getResources().getDimensionPixelSize(
                        DimenRes.all_on_one_no_weather_layout_margin_top));
        constraintSet.applyTo(weatherWidgetLayout);
        refreshWidget();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Inflation must come before every findViewById below, because the views exist only after
        // the layout has been inflated into this widget.
        inflate(getContext(), LayoutRes.allononepage_monthly_weather_widget, this);

        weatherWidgetLayout = findViewById(IdRes.all_on_one_weather_widget_layout);

        dateLayout = findViewById(IdRes.all_on_one_date_layout);
        monthAndDay = findViewById(IdRes.all_on_one_month_and_day);
        dayOfWeek = findViewById(IdRes.all_on_one_day_of_the_week);

        weatherInfoLayout = findViewById(IdRes.all_on_one_weather_info_layout);
        weatherIconView = findViewById(IdRes.all_on_one_weather_icon);
        temperatureView = findViewById(IdRes.all_on_one_temperature);
        dustInfoLayout = findViewById(IdRes.all_on_one_dust_info_layout);
        dustTitleText = findViewById(IdRes.all_on_one_dust_title);
        dustInfoText = findViewById(IdRes.all_on_one_dust_info);
        divider = findViewById(IdRes.divider);
        lastUpdatedView = findViewById(IdRes.all_on_one_last_updated);
        currentLocationView = findViewById(IdRes.all_on_one_current_location);

        noWeatherLayout = findViewById(IdRes.all_on_one_no_weather_layout);
        noCityIcon = findViewById(IdRes.all_on_one_no_city_icon);
        loadingIcon = findViewById(IdRes.all_on_one_weather_loading_icon);
        noWeatherText = findViewById(IdRes.all_on_one_no_weather_text);

        weatherInfoLayout.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);

        // The presenter is attached only after all views are bound, so any callback it makes can
        // reach them.
        presenter.attachView(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateViews(presenter.getWeatherData());
        updateDateText();
        onAppThemeUpdated(getContext().getTheme());
    }

    @Override
    public void onDetachedFromWindow() {
        // A pending updateRunnable is removed before detaching, so it cannot run against a
        // detached view.
        removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        Logger.info("AllOnOneMonthlyWeatherWidget", "setActivated() : " + activated);
        // Activation refreshes the date and then the weather but does not reapply the theme.
        // Deactivation only logs.
        if (activated) {
            updateDateText();
            updateViews(presenter.getWeatherData());
        }
    }
}
