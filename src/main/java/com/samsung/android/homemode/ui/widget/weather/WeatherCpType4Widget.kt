/*
 * Shows which source provides the weather data and when that data was last updated, hiding both
 * when the data is unavailable. Each instance owns its own WeatherPresenter: it registers on
 * attach and immediately pulls the current data, and it unregisters on detach. applyTheme resolves
 * one color from the type-4 theme and applies it to the source label and its icons, the divider
 * and the last-updated text, along with a light or dark ripple on the label.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.weather.WeatherData
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import weather2.WeatherCallback
import weather2.WeatherPresenter

/**
 * A View that displays weather source(content provider) information.
 */
class WeatherCpType4Widget
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs, DEFAULT_VALUE), WeatherCallback, TouchInterceptor {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    // A separate presenter is created for each widget; it is used only between attach and detach.
    val presenter = WeatherPresenter(context)
    private val infoLayoutContainer: LinearLayout
    private val lastUpdatedDivider: View
    private val lastUpdatedText: TextView
    private val contentProvider: TextView
    // Assigned only when available data arrives; reading it before that throws, because it is
    // lateinit.
    lateinit var weatherId: String

    init {
        inflate(context, Layout.weather_cp_type4_layout, this)

        infoLayoutContainer = requireViewById(ViewIds.weather_info_layout_container)
        lastUpdatedDivider = requireViewById(ViewIds.weather_last_updated_divider)
        lastUpdatedText = requireViewById(ViewIds.weather_last_updated_txt)
        contentProvider = requireViewById(ViewIds.weather_content_provider)

        // Only the source label is clickable; the info container itself has no listener.
        contentProvider.setOnClickListener(ClickDispatcher(20, this))
    }

    override fun updateViews(weatherData: WeatherData) {
        // Unavailable data only hides the container, so the label and time keep whatever they last
        // showed.
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            infoLayoutContainer.visibility = View.GONE
        } else {
            infoLayoutContainer.visibility = View.VISIBLE
            weatherId = weatherData.description.toString()
            SenderUtils.setWeatherSource(context, contentProvider, weatherData)

            val updatedTime =
                UiUtils.getUpdatedTimeString(context, weatherData.updatedTime)
            lastUpdatedText.text = updatedTime
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValues = TypedValue()
        val hasThemeAttribute = theme.resolveAttribute(
            AttrIds.weatherType4Theme,
            typedValues,
            true)

        if (hasThemeAttribute) {
            val pageTheme = context.obtainStyledAttributes(
                typedValues.resourceId,
                StyleableIds.SequentiallyType4WeatherWidget)

            val weatherCpColorId =
                pageTheme.getColor(
                    StyleableIds.SequentiallyType4WeatherWidget_weatherCpColor,
                    Color.WHITE)

            // The array is recycled right after its single read, so nothing below may read from
            // it.
            pageTheme.recycle()

            val rippleEffectId =
                if (typedValues.resourceId == StyleIds.Theme_Light_Weather_Type4) {
                    DrawableIds.ripple_effect_light_opacity_20
                } else {
                    DrawableIds.ripple_effect_dark_opacity_20
                }

            // compoundDrawables has one slot per side, and empty slots are null, hence the safe
            // call; each present drawable is tinted with the same themed color.
            for (drawable in contentProvider.compoundDrawables) {
                drawable?.colorFilter = BlendModeColorFilter(weatherCpColorId, BlendMode.SRC_IN)
            }

            contentProvider.setTextColor(weatherCpColorId)
            contentProvider.setBackgroundResource(rippleEffectId)
            lastUpdatedDivider.setBackgroundColor(weatherCpColorId)
            lastUpdatedText.setTextColor(weatherCpColorId)
        }
    }

    // Returns true only when the point falls within the source label's bounds.
    override fun onFling(xPos: Float, yPos: Float): Boolean {
        return UiUtils.isPointInsideView(contentProvider, xPos, yPos)
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view registers and then pulls data at once, so it shows current data without waiting
        // for a callback.
        presenter.registerView(this)
        updateViews(presenter.getWeatherData())
    }

    override fun onDetachedFromWindow() {
        // Unregistering happens before the superclass detach, the reverse of the attach order.
        presenter.unregister()
        super.onDetachedFromWindow()
    }
}
