/*
 * Shows current weather with up to three forecast days, and swaps in a no-weather block when data
 * is unavailable. On attach, the widget attaches the presenter, fills its views from the
 * presenter's data and then applies the theme; it refills whenever it becomes visible again. The
 * weather code, daytime flag and forecast list are cached in fields, so the theme pass can repaint
 * every icon with the new light/dark alpha without new data. Orientation changes move the info
 * block between a centered portrait placement and an end-aligned landscape placement by editing
 * its RelativeLayout rules and margins.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import i1.Analytics;

import java.util.ArrayList;
import java.util.List;

import l0.AttrRes;
import l0.ColorRes;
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

import s0.PredictDay;
import s0.WeatherData;

import z1.ViewHitTester;
import z1.DateFormatter;
import z1.SystemUtils;

public class SequentiallyType2WeatherWidget extends BaseWidget {
    /**
     * One listener serves six views. Taps are ignored unless the info layout's alpha is exactly 1,
     * so clicks during a fade do nothing. The analytics detail is "2" for the no-city icon and "1"
     * for any other view.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (weatherInformationLayout.getAlpha() != 1) {
                Logger.info("SequentiallyType2WeatherWidget", "onClicked but not visible");
                return;
            }
            if (presenter != null) {
                presenter.onWeatherClicked();
            }

            Analytics.sendEventWithDetail("102", "1011",
                    v.getId() == IdRes.no_city_icon ? "2" : "1");
        }
    };

    public ImageView currentLocationIcon;
    public TextView dustInfoView;
    public TextView firstPredictDayText;
    public TextView secondPredictDayText;
    public TextView thirdPredictDayText;
    public ConstraintLayout weatherAreaLayout;
    public ConstraintLayout weatherTodayLayout;
    public View divider;

    public FrameLayout weatherInformationLayout;
    /**
     * updatePredictDays maps entries by index onto three text views, so this list must hold at
     * most three entries.
     */
    public List<PredictDay> predictions = new ArrayList<>();

    /**
     * isLightTheme, weatherCode and isDaytime keep the last theme and weather values, so icons can
     * be redrawn later. The initial weatherCode of -1 makes updateWeatherIcon skip drawing until
     * real data arrives.
     */
    public boolean isLightTheme = true;
    public int weatherCode = -1;
    public boolean isDaytime = true;

    public SequentiallyType2WeatherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequentiallyType2WeatherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "SequentiallyType2WeatherWidget");
        initViews();
    }

    /**
     * State 13 gets the sec_600 appearance with its own color and font size; every other state
     * gets sec_400 with the loading colors and size. The text appearance is set first because it
     * would otherwise override the color and size set after it.
     */
    private void setNoWeatherTextStyle(int weatherState) {
        if (getContext() == null) {
            return;
        }

        if (weatherState == 13) {
            noWeatherText.setTextAppearance(StyleRes.sec_600);
            if (isLightTheme) {
                noWeatherText.setTextColor(
                        getContext().getColor(ColorRes.sequentially_view2_weather_text_color_light));
            } else {
                noWeatherText.setTextColor(
                        getContext().getColor(ColorRes.sequentially_view2_weather_text_color_dark));
            }
            noWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(DimenRes.page_weather_type2_no_network_font_size));
        } else {
            noWeatherText.setTextAppearance(StyleRes.sec_400);
            if (isLightTheme) {
                noWeatherText.setTextColor(getContext().getColor(
                        ColorRes.sequentially_view2_weather_loading_text_color_light));
            } else {
                noWeatherText.setTextColor(getContext().getColor(
                        ColorRes.sequentially_view2_weather_loading_text_color_dark));
            }
            noWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(DimenRes.page_weather_type2_loading_font_size));
        }
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        Logger.debug("SequentiallyType2WeatherWidget", "onOrientationChanged");
        // Only the info block's margins and alignment follow the new orientation; the content
        // itself is not refreshed.
        updateInfoMargins(newOrientation);
    }

    @Override
    public void showNoWeatherState(int weatherState) {
        super.showNoWeatherState(weatherState);
        // The weather area is hidden before the text is restyled and the no-weather icons receive
        // the current iconAlpha.
        weatherAreaLayout.setVisibility(View.GONE);
        setNoWeatherTextStyle(weatherState);
        updateNoWeatherIcons();
    }

    @Override
    public void onAppThemeUpdated(Resources.Theme theme) {
        final TypedValue typedValue = new TypedValue();
        // If weatherType2Theme does not resolve, no colors or icons change. The four colors fall
        // back to white when missing from the style.
        if (theme.resolveAttribute(AttrRes.weatherType2Theme, typedValue, true)) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.resourceId,
                    StyleableRes.SequentiallyType2WeatherWidget);
            final @ColorInt int weatherColor = typedArray.getColor(
                    StyleableRes.SequentiallyType2WeatherWidget_commonWeatherColor, Color.WHITE);
            final @ColorInt int loadingColor = typedArray.getColor(
                    StyleableRes.SequentiallyType2WeatherWidget_commonLoadingColor, Color.WHITE);
            final @ColorInt int dividerColor = typedArray.getColor(
                    StyleableRes.SequentiallyType2WeatherWidget_commonDividerColor, Color.WHITE);
            final @ColorInt int dustInfoColor = typedArray.getColor(
                    StyleableRes.SequentiallyType2WeatherWidget_dustInfoColor, Color.WHITE);

            typedArray.recycle();

            // Only the exact light Type2 style counts as light; any other style gets dark ripples
            // and 0.6 icon alpha.
            isLightTheme = typedValue.resourceId == StyleRes.Theme_Light_Weather_Type2;
            iconAlpha = isLightTheme ? 1.0F : 0.6F;

            final int rippleEffect = isLightTheme ? DrawableRes.ripple_effect_light_opacity_20
                    : DrawableRes.ripple_effect_dark_opacity_20;
            weatherTodayLayout.setBackgroundResource(rippleEffect);
            firstPredictDayText.setBackgroundResource(rippleEffect);
            secondPredictDayText.setBackgroundResource(rippleEffect);
            thirdPredictDayText.setBackgroundResource(rippleEffect);
            noCityIcon.setBackgroundResource(rippleEffect);

            currentLocationIcon.setColorFilter(weatherColor, PorterDuff.Mode.SRC_IN);
            currentLocationView.setTextColor(weatherColor);
            temperatureView.setTextColor(weatherColor);
            dustInfoView.setTextColor(dustInfoColor);
            // The status text is colored by its current content: it gets the loading color only
            // when it equals the loading message, and the weather color otherwise. This overrides
            // the resource colors chosen in setNoWeatherTextStyle.
            if (getContext().getString(StringRes2.loading_message)
                    .contentEquals(noWeatherText.getText())) {
                noWeatherText.setTextColor(loadingColor);
            } else {
                noWeatherText.setTextColor(weatherColor);
            }
            firstPredictDayText.setTextColor(weatherColor);
            secondPredictDayText.setTextColor(weatherColor);
            thirdPredictDayText.setTextColor(weatherColor);
            divider.setBackgroundColor(dividerColor);

            // These three calls repaint the icons from the cached fields, so the new iconAlpha
            // reaches the forecast, main and no-weather icons.
            updatePredictDays();
            updateWeatherIcon();
            updateNoWeatherIcons();
        }
    }

    /**
     * Drops the image of each icon view on detach. After reattach, the location and main weather
     * icons are rebuilt by updateViews and the theme pass.
     */
    public final void clearWeatherIcons() {
        currentLocationIcon.setImageBitmap(null);
        weatherIconView.setImageBitmap(null);
        noCityIcon.setImageBitmap(null);
        loadingIcon.setImageBitmap(null);
    }

    @Override
    public void updateViews(WeatherData weatherData) {
        // Margins are set from the current configuration's orientation before the availability
        // check, so both paths lay out correctly.
        updateInfoMargins(this.getResources().getConfiguration().orientation);
        if (DeviceManagerModel.isWeatherUnavailable(weatherData)) {
            showNoWeatherState(weatherData.getStatus());
            return;
        }

        showWeatherArea();
        final Context context = getContext();
        DeviceManagerModel.updateLocationIcon(context, currentLocationIcon,
                false);
        setCurrentLocationText(weatherData);
        // The code and daytime flag are cached before updateWeatherIcon, because that method reads
        // these fields rather than weatherData.
        weatherCode = weatherData.getWeatherCode();
        isDaytime = weatherData.isDaytime(UnitSettings.current());
        updateWeatherIcon();
        updateDustInfo(context, weatherData);
        // This must follow updateDustInfo, because the divider margin depends on the dust view's
        // visibility at this moment.
        updateDividerConstraint();
        // The cached list is replaced before redrawing, so a later theme change repaints these
        // same forecast entries.
        predictions = weatherData.getPredictions();
        updatePredictDays();
        temperatureView.setText(DeviceManagerModel.formatTemperature(weatherData.getTemperature()));
        SystemUtils.setAccessibilityText(weatherTodayLayout,
                currentLocationView.getText() + ", "
                        + temperatureView.getText() + ", "
                        + weatherData.getWeatherDescription() + ", "
                        + context.getString(StringRes2.last_updated) + ", "
                        + DateFormatter.formatTimeDescription(context, weatherData.getUpdatedTime()) + ", "
                        + context.getString(StringRes2.double_tap_for_more_information));
    }

    public final void updateWeatherIcon() {
        // A negative code covers the initial -1, before any weather has been shown, and leaves the
        // current image untouched.
        if (weatherCode < 0 || weatherIconView == null || getContext() == null) {
            return;
        }
        final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                DeviceManagerModel.getWeatherIcon(weatherCode, isDaytime,
                4), null);
        if (weatherIcon != null) {
            // mutate() gives this view its own drawable state, so the alpha set next does not leak
            // into other users of the same cached resource.
            weatherIconView.setImageDrawable(weatherIcon.mutate());
            weatherIconView.setAlpha(iconAlpha);
        }
    }

    public void updateDustInfo(Context context, WeatherData weatherData) {
        if (DeviceManagerModel.hasDustInfo(weatherData)) {
            DeviceManagerModel.showDustInfoText(context, dustInfoView, weatherData);
        } else {
            dustInfoView.setVisibility(View.GONE);
        }
    }

    public final void updateNoWeatherIcons() {
        noCityIcon.setAlpha(iconAlpha);
        loadingIcon.setAlpha(iconAlpha);
    }

    @Override
    public boolean isPointInsideViews(float x, float y) {
        return ViewHitTester.isInside(weatherTodayLayout, x, y)
                || ViewHitTester.isInside(firstPredictDayText, x, y)
                || ViewHitTester.isInside(secondPredictDayText, x, y)
                || ViewHitTester.isInside(thirdPredictDayText, x, y)
                || ViewHitTester.isInside(noCityIcon, x, y)
                || ViewHitTester.isInside(loadingIcon, x, y);
    }

    public final void updatePredictDays() {
        final TextView[] predictDayTexts = {firstPredictDayText, secondPredictDayText, thirdPredictDayText};
        // Entries fill the text views in order. For example, with two predictions the first two
        // are filled and shown, and the loop below marks the third INVISIBLE, so the row keeps its
        // spacing.
        for (int i = 0; i < predictions.size(); i++) {
            setPredictDayIcon(predictions.get(i).getWeatherCode(), predictDayTexts[i]);
            predictDayTexts[i].setText(predictions.get(i).getLabel());
            predictDayTexts[i].setContentDescription(
                    predictions.get(i).getLabel() + ", " + predictions.get(i).getDescription());
            predictDayTexts[i].setVisibility(View.VISIBLE);
        }

        for (int i = predictions.size(); i < 3; i++) {
            predictDayTexts[i].setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each call loads a fresh container layer drawable, resizes layer 0 to the forecast icon
     * dimensions, puts in the daytime icon for the code, and sets it as the text's top drawable.
     * With a negative code, or if the container is missing, the text keeps its previous drawable.
     */
    public final void setPredictDayIcon(int weatherCode, TextView textView) {
        if (getContext() == null) {
            return;
        }

        final LayerDrawable layerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(),
                DrawableRes.layer_drawable_container, getContext().getTheme());
        if (weatherCode >= 0 && layerDrawable != null) {
            // The container is mutated before it is resized, so the size and alpha changes do not
            // alter the shared resource state.
            layerDrawable.mutate();
            // Reset drawable size of the container layer
            layerDrawable.setLayerSize(0,
                    getResources().getDimensionPixelSize(
                            DimenRes.page_weather_type2_weather_predict_day_image_width),
                    getResources().getDimensionPixelSize(
                            DimenRes.page_weather_type2_weather_predict_day_image_height)
            );

            final Drawable weatherIcon = ResourcesCompat.getDrawable(getResources(),
                    DeviceManagerModel.getWeatherIcon(weatherCode, true,
                    4), null);
            if (weatherIcon != null) {
                layerDrawable.setDrawableByLayerId(IdRes.layer_drawable_container,
                        weatherIcon.mutate());
                // The float alpha is scaled to the 0–255 drawable range: 1.0 gives 255 and 0.6
                // gives 153.
                layerDrawable.setAlpha((int) (iconAlpha * 255));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, layerDrawable, null, null);
            }
        }
    }

    public final void showWeatherArea() {
        noWeatherLayout.setVisibility(View.GONE);
        // The weather area is shown only if it was GONE, so a view kept INVISIBLE stays that way.
        if (weatherAreaLayout.getVisibility() == View.GONE) {
            weatherAreaLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void updateInfoMargins(int orientation) {
        final Resources res = getResources();
        // The cast requires weatherInformationLayout's parent to be a RelativeLayout.
        final RelativeLayout.LayoutParams mLayoutParams =
                (RelativeLayout.LayoutParams) weatherInformationLayout.getLayoutParams();

        // Portrait centers the block horizontally with start and end margins. Landscape centers it
        // vertically against the parent's end edge and leaves the start margin at its last value.
        // Each branch removes the rules the other branch adds, so switching back and forth does
        // not stack alignments.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLayoutParams.setMarginEnd(res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_portrait_info_margin_end));
            mLayoutParams.setMarginStart(res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_portrait_info_margin_start));
            mLayoutParams.topMargin = res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_portrait_info_margin_top);
            mLayoutParams.bottomMargin = res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_portrait_info_margin_bottom);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            mLayoutParams.setMarginEnd(res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_landscape_info_margin_end));
            mLayoutParams.topMargin = res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_landscape_info_margin_top);
            mLayoutParams.bottomMargin = res.getDimensionPixelOffset(
                    DimenRes.page_weather_type2_weather_landscape_info_margin_bottom);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            mLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // The edited params are set back on the view so the new margins and rules take effect in
        // the next layout pass.
        weatherInformationLayout.setLayoutParams(mLayoutParams);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Inflation must come before the lookups below. Unlike initViews, onAttachedToWindow
        // attaches the presenter.
        inflate(getContext(), LayoutRes.seq_type2_weather_widget, this);

        weatherInformationLayout = findViewById(IdRes.weather_information_layout);
        weatherAreaLayout = findViewById(IdRes.weather_area_layout);
        currentLocationIcon = findViewById(IdRes.weather_current_location_icon);
        currentLocationView = findViewById(IdRes.weather_current_location);
        weatherIconView = findViewById(IdRes.weather_current_weather_icon);
        temperatureView = findViewById(IdRes.weather_current_temperature_txt);
        dustInfoView = findViewById(IdRes.weather_dust_info);

        noWeatherLayout = findViewById(IdRes.page_no_weather_layout);
        noCityIcon = findViewById(IdRes.no_city_icon);
        loadingIcon = findViewById(IdRes.city_loading_icon);
        noWeatherText = findViewById(IdRes.no_weather_text);

        firstPredictDayText = findViewById(IdRes.first_predict_day_text);
        secondPredictDayText = findViewById(IdRes.second_predict_day_text);
        thirdPredictDayText = findViewById(IdRes.third_predict_day_text);
        divider = findViewById(IdRes.weather_information_divider);

        weatherTodayLayout = findViewById(IdRes.weather_today_layout);
        weatherTodayLayout.setOnClickListener(clickListener);
        firstPredictDayText.setOnClickListener(clickListener);
        secondPredictDayText.setOnClickListener(clickListener);
        thirdPredictDayText.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);
        loadingIcon.setOnClickListener(clickListener);
    }

    /**
     * The divider's top margin below today's block depends on whether the dust text is visible, so
     * the divider sits lower when the extra line is shown.
     */
    public final void updateDividerConstraint() {
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherAreaLayout);
        final Resources res = getResources();
        if (dustInfoView.getVisibility() == View.VISIBLE) {
            constraintSet.connect(IdRes.weather_information_divider, ConstraintSet.TOP,
                    IdRes.weather_today_layout, ConstraintSet.BOTTOM,
                    res.getDimensionPixelSize(DimenRes.page_weather_type2_divider_margin_top_with_dust));
        } else {
            constraintSet.connect(IdRes.weather_information_divider, ConstraintSet.TOP,
                    IdRes.weather_today_layout, ConstraintSet.BOTTOM,
                    res.getDimensionPixelSize(DimenRes.page_weather_type2_divider_margin_top_without_dust));
        }
        constraintSet.applyTo(weatherAreaLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is attached before its data is read, and the theme is applied last so its
        // alpha and colors cover the newly filled views.
        presenter.attachView(this);
        updateViews(presenter.getWeatherData());
        onAppThemeUpdated(getContext().getTheme());
    }

    @Override
    public void onDetachedFromWindow() {
        // The icon images are cleared before the base detach runs.
        clearWeatherIcons();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The widget refreshes only when both its own visibility and the reported visibility are
        // VISIBLE. For example, an ancestor becoming visible while this widget is GONE does not
        // trigger an update.
        if (getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            updateViews(presenter.getWeatherData());
        }
    }
}
