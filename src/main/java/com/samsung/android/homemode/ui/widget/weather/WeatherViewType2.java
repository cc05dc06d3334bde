/*
 * Hosts an inflated SequentiallyType2WeatherWidget and forwards orientation changes, theme and
 * touch hit tests to it. The constructor calls initViews, which inflates the page layout and looks
 * up the inner widget, so every delegating method relies on that lookup having found it; the theme
 * is reapplied each time the view is attached.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import c2.BaseWeatherView;

import l0.IdRes;
import l0.LayoutRes;

import m1.Logger;

public class WeatherViewType2 extends BaseWeatherView {
    /**
     * Kept from the constructor for inflation and theme lookup.
     */
    public final Context context;
    public SequentiallyType2WeatherWidget weatherView;

    public WeatherViewType2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherViewType2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @Override
    public void onVisibilityChanged(int orientation) {
        // The visibility callback's argument is passed on unchanged as the orientation value.
        weatherView.onOrientationChanged(orientation);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        weatherView.applyTheme(theme);
    }

    @Override
    public boolean isTouchInside(float rawX, float rawY) {
        return weatherView.isPointInsideViews(rawX, rawY);
    }

    public final void initViews() {
        Logger.log("WeatherViewType2", "init()");
        inflate(context, LayoutRes.page_weather_type2, this);
        weatherView = findViewById(IdRes.weather_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("WeatherViewType2", "onAttachedToWindow");
        applyTheme(context.getTheme());
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.log("WeatherViewType2", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }
}
