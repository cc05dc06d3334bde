/*
 * Page content view that inflates a page layout holding a SequentiallyType2WeatherWidget. It
 * forwards theme changes and page selection to that widget, and applies its context's theme each
 * time it is attached.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.pages.contents.PageContentView;
import com.samsung.android.homemode.util.AppLog;

public class WeatherViewType2 extends PageContentView {
    private SequentiallyType2WeatherWidget weatherWidget;
    /**
     * Context passed to the constructor, kept for inflation and for reading the theme on attach.
     */
    private Context context;

    public WeatherViewType2(Context context) {
        this(context, null);
    }

    public WeatherViewType2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherViewType2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public void applyTheme(Resources.Theme newTheme) {
        AppLog.info("WeatherViewType2", "updateTheme");
        weatherWidget.applyTheme(newTheme);
    }

    @Override
    public void onPageSelected(int newPageIndex) {
        weatherWidget.onPageSelected(newPageIndex);
    }

    private void initView() {
        AppLog.info("WeatherViewType2", "init()");
        inflate(context, R.layout.page_weather_type2, this);
        // The weather_view id in page_weather_type2 must be a SequentiallyType2WeatherWidget, or
        // this cast fails during construction.
        weatherWidget = (SequentiallyType2WeatherWidget) findViewById(R.id.weather_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info("WeatherViewType2", "onAttachedToWindow");
        // The theme is applied on every attach, so the widget picks up the context theme as it
        // stands at that moment.
        applyTheme(context.getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("WeatherViewType2", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }
}
