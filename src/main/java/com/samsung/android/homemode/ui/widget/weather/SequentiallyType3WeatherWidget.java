/*
 * Shows either the current weather (location, weather icon with a separate shadow icon,
 * temperature, dust info) or a no-weather state with no-city and loading icons, using WeatherData
 * taken from the inherited presenter. The presenter is attached and read on window attach, and
 * read again whenever the widget becomes visible; updateWeather uses
 * DeviceManagerModel.isNoWeather to pick between the two states. applyTheme reads a themed style
 * to set the text color, the text shadow, the ripple backgrounds and the contentAlpha/shadowAlpha
 * pair, which updateCurrentIcon and updateShadowIcon reuse each time they redraw. weatherCode and
 * isDay keep the last weather values so a theme change can redraw the icons without new data.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import res.AttrRes;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import res.StyleableRes;

import widget.BaseWidget;
import widget.DeviceManagerModel;

import log.Logger;

import analytics.Analytics;

import settings.UnitSettings;

import model.WeatherData;

import util.ViewHitTester;
import util.DateFormatter;
import util.SystemUtils;

/**
 * Maps the weather layout to a view
 */
public class SequentiallyType3WeatherWidget extends BaseWidget {

    /**
     * Passed to the base constructor and used as the log tag.
     */
    private static final String TAG = "SequentiallyType3WeatherWidget";

    public ConstraintLayout weatherAreaLayout;
    public ConstraintLayout noWeatherAreaLayout;
    public ImageView weatherIconShadow;
    public ImageView noCityIconShadow;
    public ImageView cityLoadingIconShadow;
    public ImageView currentLocationIcon;
    public TextView dustInfoText;

    /**
     * Stays -1 until the first weather update; both icon methods return early while it is
     * negative, so applying a theme before any data leaves the icons unset.
     */
    public int weatherCode = -1;
    /**
     * Day/night flag from the last update, combined with weatherCode to choose icon resources.
     */
    public boolean isDay = true;
    /**
     * Whole-pixel sizes from dimension resources, set in initViews and used for the temperature
     * text's shadow layer.
     */
    public float shadowOffset;
    public float shadowBlur;
    /**
     * Alpha for the shadow icons; applyTheme sets 0.4 for the light type-3 style and 1.0 for any
     * other style.
     */
    public float shadowAlpha = 0.4f;

    /**
     * Shared by the weather area, the no-city icon and the loading icon; onAreaClicked tells them
     * apart by view id.
     */
    public final View.OnClickListener clickListener = v -> onAreaClicked(v);

    public SequentiallyType3WeatherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequentiallyType3WeatherWidget(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr, TAG);
        // initViews runs from the constructor, so every view field is bound before any attach,
        // theme or weather callback reads it.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Inflates into this widget as the root, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), LayoutRes.seq_type3_weather_widget, this);

        weatherAreaLayout = findViewById(IdRes.weather_area_layout);
        noWeatherAreaLayout = findViewById(IdRes.no_weather_area);

        currentLocationIcon = findViewById(IdRes.weather_current_location_icon);
        // currentLocationText, currentWeatherIcon, temperatureText, noWeatherLayout, noCityIcon,
        // cityLoadingIcon and noWeatherText are not declared here; they are fields inherited from
        // BaseWidget.
        currentLocationText = findViewById(IdRes.weather_current_location);
        currentWeatherIcon = findViewById(IdRes.weather_current_weather_icon);
        weatherIconShadow = findViewById(IdRes.weather_current_weather_icon_shadow);
        temperatureText = findViewById(IdRes.weather_current_temperature_txt);
        dustInfoText = findViewById(IdRes.weather_dust_info);
        noWeatherLayout = findViewById(IdRes.page_no_weather_layout);
        noCityIcon = findViewById(IdRes.no_city_icon);
        noCityIconShadow = findViewById(IdRes.no_city_icon_shadow);
        cityLoadingIcon = findViewById(IdRes.city_loading_icon);
        cityLoadingIconShadow = findViewById(IdRes.city_loading_icon_shadow);
        noWeatherText = findViewById(IdRes.no_weather_text);

        weatherAreaLayout.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);
        cityLoadingIcon.setOnClickListener(clickListener);

        // getDimensionPixelSize rounds to whole pixels; the int result is widened into the float
        // fields that setShadowLayer takes.
        shadowBlur = getResources().getDimensionPixelSize(
                DimenRes.common_shadow_type3_blur_value);
        shadowOffset = getResources().getDimensionPixelSize(
                DimenRes.common_shadow_type3_offset_value);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is attached before its data is read; weather is drawn first, then
        // applyTheme recolors the text and redraws the icons with the theme's alphas.
        presenter.attachView(this);
        updateWeather(presenter.getWeatherData());
        applyTheme(getContext().getTheme());
    }

    @Override
    public void onDetachedFromWindow() {
        // All seven image views are emptied before the base detach; the weather icons are set
        // again by updateWeather on the next attach or visible change.
        clearImages();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshes only when both this widget and the view whose visibility changed are visible;
        // hiding anything triggers no work.
        if (getVisibility() == VISIBLE && visibility == VISIBLE) {
            updateWeather(presenter.getWeatherData());
        }
    }

    @Override
    public boolean isPointOnClickableArea(float x, float y) {
        // The hit area is the union of the three views that carry clickListener.
        return ViewHitTester.isPointInside(weatherAreaLayout, x, y)
                || ViewHitTester.isPointInside(noCityIcon, x, y)
                || ViewHitTester.isPointInside(cityLoadingIcon, x, y);
    }

    private void onAreaClicked(View view) {
        // Clicks are dropped while the widget is faded (any alpha other than exactly 1.0), so
        // neither the presenter nor analytics sees them.
        if (getAlpha() != 1.0f) {
            Logger.error(TAG, "onClicked but not visible");
            return;
        }

        if (presenter != null) {
            presenter.onClick();
        }

        // The last argument is "2" for a click on the no-city icon and "1" for the weather area or
        // the loading icon.
        Analytics.sendEvent("102", "1011",
                        view.getId() == IdRes.no_city_icon
                                ? "2"
                                : "1");
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // If the theme does not define the type-3 weather attribute, nothing here changes.
        if (theme.resolveAttribute(AttrRes.weatherType3Theme, typedValue, true)) {
            TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.resourceId,
                    StyleableRes.SequentiallyType3WeatherWidget);

            // White is used when the style omits the text color; the shadow color falls back to a
            // color resource the same way.
            @ColorInt int textColor = typedArray.getColor(
                    StyleableRes.SequentiallyType3WeatherWidget_commonWeatherColor, Color.WHITE);

            @ColorInt int shadowColor = typedArray.getColor(
                    StyleableRes.SequentiallyType3WeatherWidget_weatherTextShadowColor,
                    getContext().getColor(ColorRes.sequentially_view3_common_shadow_color_light));
            // Recycled as soon as both colors are read; the array is not touched after this.
            typedArray.recycle();

            int rippleDrawableId;
            // Only this one light style counts as light; any other resolved style gets the dark
            // ripple, content alpha 0.6 and shadow alpha 1.0.
            if (typedValue.resourceId == StyleRes.Theme_Light_Weather_Type3) {
                rippleDrawableId = DrawableRes.ripple_effect_light_opacity_20;

                contentAlpha = 1.0f;
                shadowAlpha = 0.4f;
            } else {
                rippleDrawableId = DrawableRes.ripple_effect_dark_opacity_20;

                contentAlpha = 0.6f;
                shadowAlpha = 1.0f;
            }

            weatherAreaLayout.setBackgroundResource(rippleDrawableId);
            noCityIcon.setBackgroundResource(rippleDrawableId);
            temperatureText.setTextColor(textColor);
            temperatureText.setShadowLayer(shadowBlur, shadowOffset, shadowOffset, shadowColor);

            // Redrawing makes both weather icons pick up the new alphas; each returns early if no
            // weather code has been stored yet.
            updateCurrentIcon();
            updateShadowIcon();

            // The no-city and loading icons are not redrawn, so the new alphas are set on them
            // directly.
            noCityIcon.setAlpha(contentAlpha);
            noCityIconShadow.setAlpha(shadowAlpha);
            cityLoadingIcon.setAlpha(contentAlpha);
            cityLoadingIconShadow.setAlpha(shadowAlpha);
        }
    }

    public final void clearImages() {
        currentLocationIcon.setImageBitmap(null);
        currentWeatherIcon.setImageBitmap(null);
        weatherIconShadow.setImageBitmap(null);
        noCityIcon.setImageBitmap(null);
        noCityIconShadow.setImageBitmap(null);
        cityLoadingIcon.setImageBitmap(null);
        cityLoadingIconShadow.setImageBitmap(null);
    }

    /**
     * Re-anchors the no-weather text: with the loading icon visible, the text loses its top
     * constraint and its bottom is aligned with the icon's bottom; otherwise it is centred
     * vertically in the parent. Cloning first keeps all other constraints as they are.
     */
    public final void updateNoWeatherLayout() {
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(noWeatherAreaLayout);
        if (cityLoadingIcon.getVisibility() == View.VISIBLE) {
            constraintSet.clear(noWeatherText.getId(), ConstraintSet.TOP);
            constraintSet.connect(noWeatherText.getId(), ConstraintSet.BOTTOM,
                    cityLoadingIcon.getId(), ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(noWeatherText.getId(), ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(noWeatherText.getId(), ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(noWeatherAreaLayout);
    }

    @Override
    public void updateWeather(WeatherData weatherData) {
        // No-weather data goes to showNoWeather and returns before any weather view is touched.
        if (DeviceManagerModel.isNoWeather(weatherData)) {
            showNoWeather(weatherData.getErrorCode());
            return;
        }

        showWeatherLayout();

        Context context = getContext();
        DeviceManagerModel.setLocationIcon(context, currentLocationIcon, false);

        setCurrentLocationText(weatherData);

        // Kept in fields so applyTheme can later redraw the icons from the same values.
        weatherCode = weatherData.getWeatherCode();
        // isDay is given the current temperature unit setting.
        isDay = weatherData.isDay(UnitSettings.getTemperatureUnit());

        updateCurrentIcon();
        updateShadowIcon();
        updateDustInfo(context, weatherData);

        temperatureText.setText(
                DeviceManagerModel.formatTemperature(weatherData.getTemperature()));

        // The whole widget becomes one accessibility node whose text joins the location label,
        // temperature, location name, a last-updated label, the update time description and a
        // double-tap hint, separated by commas.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        SystemUtils.setAccessibilityText(this,
                currentLocationText.getText()
                        + ", "
                        + temperatureText.getText()
                        + ", "
                        + weatherData.getLocationName()
                        + ", "
                        + context.getString(StringRes.last_updated)
                        + ", "
                        + DateFormatter.getUpdatedTimeDescription(context,
                        weatherData.getUpdateTime())
                        + ", "
                        + context.getString(
                        StringRes.double_tap_for_more_information));
    }

    @Override
    public void showNoWeather(int errorCode) {
        super.showNoWeather(errorCode);

        // After the base handling, the weather area is hidden, the shadow icons chosen and the
        // no-city alpha reapplied; updateNoWeatherLayout runs last because it reads the loading
        // icon's visibility as the calls above leave it.
        weatherAreaLayout.setVisibility(GONE);

        updateLoadingIcons(errorCode);
        noCityIcon.setAlpha(contentAlpha);

        updateNoWeatherLayout();
    }

    public final void updateCurrentIcon() {
        // The shadow method differs only in the third argument passed to getWeatherIcon (5 here, 7
        // there) and in the alpha it applies.
        if (weatherCode < 0 || currentWeatherIcon == null || getContext() == null) {
            return;
        }
        final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                DeviceManagerModel.getWeatherIcon(weatherCode, isDay, 5), null);

        currentWeatherIcon.setImageDrawable(weatherIcon);
        // contentAlpha comes from the last applyTheme, so a redraw after a theme change keeps the
        // theme's alpha.
        currentWeatherIcon.setAlpha(contentAlpha);
    }

    public final void updateShadowIcon() {
        if (weatherCode < 0 || weatherIconShadow == null) {
            return;
        }

        final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                DeviceManagerModel.getWeatherIcon(weatherCode, isDay, 7), null);

        weatherIconShadow.setImageDrawable(weatherIcon);
        weatherIconShadow.setAlpha(shadowAlpha);
    }

    public void updateDustInfo(Context context, WeatherData weatherData) {
        if (DeviceManagerModel.isDustInfoAvailable(weatherData)) {
            DeviceManagerModel.bindDustInfo(context, dustInfoText, weatherData);
        } else {
            // With no dust info the text is hidden; when it is available, bindDustInfo fills
            // dustInfoText.
            dustInfoText.setVisibility(GONE);
        }
    }

    public final void showWeatherLayout() {
        noWeatherLayout.setVisibility(GONE);
        // Shows the weather area only if it is GONE; INVISIBLE is left unchanged.
        if (weatherAreaLayout.getVisibility() == View.GONE) {
            weatherAreaLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides both shadows, then shows one by error code: 11 shows the no-city shadow, 13, 14 and 15
     * leave both hidden, any other code shows the loading shadow, e.g. 12 shows
     * cityLoadingIconShadow. Logs and returns without change if either checked view is null.
     */
    public final void updateLoadingIcons(int errorCode) {
        if (cityLoadingIconShadow == null || weatherIconShadow == null) {
            Logger.error(TAG,
                    "Some views are null - mCityLoadingIconShadow : " + cityLoadingIconShadow
                            + ", mWeatherIconShadow : "
                            + weatherIconShadow);
            return;
        }

        cityLoadingIconShadow.setVisibility(GONE);
        noCityIconShadow.setVisibility(GONE);
        if (errorCode == 11) {
            noCityIconShadow.setVisibility(VISIBLE);
        } else if (errorCode != 13
                && errorCode != 14
                && errorCode != 15) {
            cityLoadingIconShadow.setVisibility(VISIBLE);
        }
    }
}
