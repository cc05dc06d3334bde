/*
 * Shows the weather data source and the last-updated time, and shifts that bottom block by a
 * translation computed for the current layer. As in the type-4 variant, the widget owns a
 * WeatherPresenter that it registers on attach, pulling data right away, and unregisters on
 * detach. applyTheme resolves a single color from the type-2 theme and applies it to the source
 * label, its icons, the divider and the text. Each layer change calls updateLogoPosition, which
 * builds a movement rectangle from dimension resources and the measured width of the bottom layout
 * and then hands it to TranslationCalculator.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.AttrIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.weather.WeatherData
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.utils.isRtl
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import ui.actionbar.handlers.TranslationCalculator
import weather2.WeatherCallback
import weather2.WeatherPresenter

/**
 * A View that displays weather source(content provider) information.
 */
class WeatherCpWidget
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, DEFAULT_VALUE),
    WeatherCallback, TouchInterceptor {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    val presenter = WeatherPresenter(context)
    private val infoLayoutContainer: LinearLayout
    private val bottomInfoLayout: LinearLayout
    val contentProvider: TextView
    private val lastUpdatedDivider: View
    private val lastUpdatedText: TextView
    // Stays null until the first available data arrives, and later unavailable data does not clear
    // it.
    var weatherId: String? = null

    init {
        inflate(context, Layout.weather_cp_layout, this)

        infoLayoutContainer = requireViewById(ViewIds.weather_info_layout_container)
        bottomInfoLayout = requireViewById(ViewIds.weather_bottom_info_layout)
        contentProvider = requireViewById(ViewIds.weather_content_provider)
        lastUpdatedDivider = requireViewById(ViewIds.weather_last_updated_divider)
        lastUpdatedText = requireViewById(ViewIds.weather_last_updated_txt)

        // Only the source label is clickable; contentProvider is public, so outside code can reach
        // it too.
        contentProvider.setOnClickListener(ClickDispatcher(21, this))
    }

    override fun updateViews(weatherData: WeatherData) {
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            infoLayoutContainer.visibility = View.GONE
        } else {
            infoLayoutContainer.visibility = View.VISIBLE
            weatherId = weatherData.description
            SenderUtils.setWeatherSource(context, contentProvider, weatherData)

            val updatedTime =
                UiUtils.getUpdatedTimeString(context, weatherData.updatedTime)
            lastUpdatedText.text = updatedTime
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValues = TypedValue()
        val hasThemeAttribute =
            theme.resolveAttribute(AttrIds.weatherType2Theme, typedValues, true)

        if (hasThemeAttribute) {
            val pageTheme = context.obtainStyledAttributes(
                typedValues.resourceId,
                StyleableIds.WeatherCpWidget)

            val weatherCpColorId =
                pageTheme.getColor(
                    StyleableIds.WeatherCpWidget_commonLastUpdatedColor,
                    Color.WHITE)
            pageTheme.recycle()

            val rippleEffectId =
                if (typedValues.resourceId == StyleIds.Theme_Light_Weather_Type2) {
                    DrawableIds.ripple_effect_light_opacity_20
                } else {
                    DrawableIds.ripple_effect_dark_opacity_20
                }

            for (drawable in contentProvider.compoundDrawables) {
                drawable?.colorFilter = BlendModeColorFilter(weatherCpColorId, BlendMode.SRC_IN)
            }

            contentProvider.setTextColor(weatherCpColorId)
            contentProvider.setBackgroundResource(rippleEffectId)
            lastUpdatedDivider.setBackgroundColor(weatherCpColorId)
            lastUpdatedText.setTextColor(weatherCpColorId)
        }
    }

    override fun onFling(xPos: Float, yPos: Float): Boolean {
        return UiUtils.isPointInsideView(contentProvider, xPos, yPos)
    }

    // Outside multi-window mode, computes a movement rectangle and applies the calculator's first
    // two results as the bottom block's x and y translation.
    fun updateLogoPosition() {
        // In multi-window mode the bottom block keeps its previous translation.
        if (isMultiWindowMode()) return
        // The top edge is the negated padding dimension and the bottom edge is its positive, so
        // vertical movement is symmetric around zero.
        val paddingBottom = -resources.getDimensionPixelSize(
            DimensionIds.page_weather_bottom_info_padding_bottom)
        val weatherTextLayoutWidth = bottomInfoLayout.width
        // Horizontal room is whatever remains of the moving area after the bottom layout's width.
        // For example, an area of 300 px and a width of 200 px give 100, so the left-to-right
        // range is 0..100 and the right-to-left range is -100..0.
        val maxLogoMovingSpace =
            resources.getDimensionPixelSize(
                DimensionIds.page_weather_cp_logo_moving_area) - weatherTextLayoutWidth

        // Horizontal movement range lies on the start side, mirrored for RTL
        val depthRect = if (maxLogoMovingSpace > 0 && weatherTextLayoutWidth > 0) {
            val far = maxLogoMovingSpace

            val paddingRight = -paddingBottom
            if (isRtl(context)) {
                Rect(-far, paddingBottom, 0, paddingRight)
            } else {
                Rect(0, paddingBottom, far, paddingRight)
            }
        } else {
            // No horizontal room, or a zero width before layout, collapses the horizontal range to
            // zero, leaving only vertical movement.
            Rect(0, paddingBottom, 0, -paddingBottom)
        }

        // The calculator's first result is used as the x translation and its second as the y
        // translation.
        val calculated = TranslationCalculator(bottomInfoLayout, depthRect).calculate()
        bottomInfoLayout.translationX = calculated[0]
        bottomInfoLayout.translationY = calculated[1]
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.registerView(this)
        updateViews(presenter.getWeatherData())
    }

    override fun onDetachedFromWindow() {
        presenter.unregister()
        super.onDetachedFromWindow()
    }

    // The layer value is ignored; any change recomputes the position from the current width and
    // direction.
    override fun onLayerChanged(layer: Int) {
        updateLogoPosition()
    }
}
