/*
 * Hosts one SequentialType2WeatherWidget inflated from a page layout and forwards theme, fling and
 * layer events to it. The theme is reapplied on every attach. A fling counts as handled only when
 * the widget's isPointInside accepts its point.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View

import ui.widget.HomeFrameLayout
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds

class SequentialType2WeatherLayout(context: Context, attrs: AttributeSet?) :
    HomeFrameLayout(context, attrs, 0) {
    val weatherWidget: SequentialType2WeatherWidget

    init {
        HomeModeLog.logInfo(TAG, "init()")
        View.inflate(context, Layout.page_sequential_type2_weather, this)
        // requireViewById throws if the layout lacks the weather_view child, so construction fails
        // instead of leaving the field unset.
        this.weatherWidget =
            requireViewById<SequentialType2WeatherWidget>(ViewIds.weather_view)
    }

    override fun applyTheme(theme: Resources.Theme) {
        this.weatherWidget.applyTheme(theme)
    }

    /**
     * Returns the widget's hit test, so a fling elsewhere on the page reports false.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return this.weatherWidget.isPointInside(x, y)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo(TAG, "onAttachedToWindow")
        applyTheme(context.theme)
    }

    override fun onLayerChanged(layer: Int) {
        this.weatherWidget.setContentAlpha(layer)
    }

    companion object {
        private const val TAG = "SequentialType2WeatherLayout"
    }
}
