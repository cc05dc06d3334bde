/*
 * Wraps a weather widget inflated from a page layout and passes theme changes and fling hit tests
 * straight to it.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import ui.widget.HomeFrameLayout
import app.resources.Layout
import app.resources.ViewIds

class SequentialType3WeatherLayout(context: Context, attrs: AttributeSet?) :
    HomeFrameLayout(context, attrs, 0) {

    private val weatherWidget: SequentialType3WeatherWidget

    init {
        inflate(context, Layout.page_sequential_type3_weather, this)
        // requireViewById throws if the layout lacks this id, so the field is set from here on.
        weatherWidget = requireViewById(ViewIds.weather_widget)
    }

    override fun applyTheme(theme: Resources.Theme) {
        weatherWidget.applyTheme(theme)
    }

    /**
     * Returns the widget's own hit test for the fling point.
     */
    override fun onFling(xcoord: Float, ycoord: Float): Boolean {
        return weatherWidget.isPointInside(xcoord, ycoord)
    }
}
