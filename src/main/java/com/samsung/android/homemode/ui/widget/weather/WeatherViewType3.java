/*
 * Wraps a SequentiallyType3WeatherWidget: the constructor inflates the page layout and binds the
 * inner widget once, and theme and touch hit testing are delegated to it. Unlike the type-2 page,
 * it does not reapply the theme on attach.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import c2.BaseWeatherView;

import l0.IdRes;
import l0.LayoutRes;

public class WeatherViewType3 extends BaseWeatherView {

    public final SequentiallyType3WeatherWidget weatherWidget;

    public WeatherViewType3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherViewType3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), LayoutRes.page_weather_type3, this);
        weatherWidget = findViewById(IdRes.weather_widget);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        weatherWidget.applyTheme(theme);
    }

    @Override
    public boolean isTouchInside(float rawX, float rawY) {
        // A touch counts only if the inner widget reports a clickable area under it.
        return weatherWidget.isPointOnClickableArea(rawX, rawY);
    }
}
