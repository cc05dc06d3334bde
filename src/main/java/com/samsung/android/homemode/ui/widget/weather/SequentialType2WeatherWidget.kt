/*
 * Shows current weather, a location line, optional dust info and forecast days, and switches to a
 * no-weather view when the data is unavailable. updateViews is the main entry point. It sets
 * margins for the orientation and fills the texts. It also stores the icon code, the day/night
 * flag and the forecast list in fields that updateCurrentWeatherIcon and updatePredictDays read.
 * applyTheme recolors the views and reruns both icon methods so the theme's icon opacity takes
 * effect. Attaching registers with the presenter and then runs updateViews before applyTheme,
 * while becoming visible refreshes data and layer changes redo only the margins.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat

import weather2.BaseWeatherWidget
import app.home.binding.WeatherCpType4Binding
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import app.weather.DailyInfo
import app.weather.WeatherData
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Strings
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SequentialType2WeatherWidget(context: Context, attrs: AttributeSet?) :
    BaseWeatherWidget(context, attrs, 0, "SequentialType2WeatherWidget") {

    /**
     * Forecast entries from the last available data. Each entry fills one of the three day views
     * in updatePredictDays, and applyTheme redraws from it without new data.
     */
    private var predictDays: ArrayList<DailyInfo> = ArrayList()
    /**
     * Set by applyTheme. It picks light or dark colors in setNoWeatherTextStyle and decides the
     * icon opacity.
     */
    private var isLightTheme = true
    /**
     * -1 means no icon code has been stored yet, so updateCurrentWeatherIcon does nothing until
     * updateViews sets a real code.
     */
    private var weatherCode: Int = -1
    private var isDaytime: Boolean = true

    lateinit var viewBinding: WeatherCpType4Binding

    init {
        // Every listed id leads to the same presenter refresh, and clicks from any other id do
        // nothing.
        val onViewClickListener = View.OnClickListener { v ->
            if (v.id == ViewIds.weather_today_layout || v.id == ViewIds.first_predict_day_text || v
                    .id == ViewIds.second_predict_day_text || v.id == ViewIds.third_predict_day_text
            ) {
                presenter.refreshWeatherIcon()
            } else if (v.id == ViewIds.no_city_icon) {
                presenter.refreshWeatherIcon()
            } else if (v.id == ViewIds.city_loading_icon) {
                presenter.refreshWeatherIcon()
            }
        }
        // Attaches the inflated layout to this view. The six views given the listener below are
        // the same six that isPointInside tests.
        val binding = WeatherCpType4Binding.inflate(LayoutInflater.from(context), this, true)
        binding.contentLayout.setOnClickListener(onViewClickListener)
        binding.titleText.setOnClickListener(onViewClickListener)
        binding.dateText.setOnClickListener(onViewClickListener)
        binding.timeText.setOnClickListener(onViewClickListener)
        binding.secondaryImage.setOnClickListener(onViewClickListener)
        binding.thumbnailImage.setOnClickListener(onViewClickListener)
        viewBinding = binding
    }

    /**
     * State 13 gets the sec_600 style and the no-network font size. Any other state gets the
     * sec_400 style and the loading font size. In both cases isLightTheme picks the light or dark
     * color.
     */
    private fun setNoWeatherTextStyle(weatherDataState: Int) {
        viewBinding.subtitleText.apply {
            if (weatherDataState == 13) {
                setTextAppearance(StyleIds.sec_600)
                if (isLightTheme) {
                    setTextColor(context.getColor(ColorIds.sequentially_view2_weather_text_color_light))
                } else {
                    setTextColor(context.getColor(ColorIds.sequentially_view2_weather_text_color_dark))
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimensionIds.page_weather_type2_no_network_font_size))
            } else {
                setTextAppearance(StyleIds.sec_400)
                if (isLightTheme) {
                    setTextColor(context.getColor(ColorIds.sequentially_view2_weather_loading_text_color_light))
                } else {
                    setTextColor(context.getColor(ColorIds.sequentially_view2_weather_loading_text_color_dark))
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimensionIds.page_weather_type2_loading_font_size))
            }
        }
    }

    override fun updateViews(weatherData: WeatherData) {
        // Margins are set first so both branches render with the current orientation's placement.
        updateLayoutForOrientation(resources.configuration.orientation)

        // showNoWeatherState fills the icons, subtitle and setting views. The forecast area is
        // then hidden and the subtitle restyled for the data state.
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            showNoWeatherState(
                weatherData.dataState,
                viewBinding.thumbnailImage, viewBinding.secondaryImage, viewBinding.subtitleText, viewBinding.settingLayout
            )
            viewBinding.thumbnailLayout.visibility = View.GONE
            setNoWeatherTextStyle(weatherData.dataState)
            viewBinding.secondaryImage.alpha = weatherIconOpacity
            viewBinding.thumbnailImage.alpha = weatherIconOpacity
        } else {
            viewBinding.settingLayout.visibility = View.GONE
            // Brings back the forecast area that an earlier no-weather pass hid.
            if (viewBinding.thumbnailLayout.visibility == View.GONE) {
                viewBinding.thumbnailLayout.visibility = View.VISIBLE
            }

            SenderUtils.setLocationIcon(context, viewBinding.iconImage, false)
            val location = getLocationText(weatherData)
            viewBinding.footerText.text = location

            // Kept in fields so applyTheme can redraw the icon later without new weather data.
            weatherCode = weatherData.convertedIconNum
            isDaytime = weatherData.isDaytime(System.currentTimeMillis())
            updateCurrentWeatherIcon()
            val dustInfoText = viewBinding.dividerView as TextView
            if (SenderUtils.hasDustInfo(weatherData)) {
                SenderUtils.setDustText(context, dustInfoText, weatherData)
            } else {
                dustInfoText.visibility = View.GONE
            }

            val constraintSet = ConstraintSet()
            constraintSet.clone(viewBinding.thumbnailLayout)
            // The dust view's visibility is read after the step above, so the divider's top margin
            // follows whether dust text ends up shown.
            if (dustInfoText.visibility == View.VISIBLE) {
                constraintSet.connect(
                    ViewIds.weather_information_divider,
                    ConstraintSet.TOP,
                    ViewIds.weather_today_layout,
                    ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(DimensionIds.page_weather_type2_divider_margin_top_with_dust)
                )
            } else {
                constraintSet.connect(
                    ViewIds.weather_information_divider,
                    ConstraintSet.TOP,
                    ViewIds.weather_today_layout,
                    ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(DimensionIds.page_weather_type2_divider_margin_top_without_dust)
                )
            }
            constraintSet.applyTo(viewBinding.thumbnailLayout)

            // Stored before drawing so a later applyTheme redraws the same days.
            predictDays = weatherData.forecasts
            updatePredictDays()
            val temp = SenderUtils.formatTemperature(weatherData.currentTemp)
            viewBinding.numberText.text = temp

            // Spoken summary: location, temperature, weather, last update time and a hint
            val locationText = viewBinding.footerText.text
            val temperatureText = viewBinding.numberText.text
            val iconName = weatherData.iconName
            val lastUpdated = context.getString(Strings.last_updated)
            val updatedDate = Date(weatherData.updatedTime)
            val updatedClock = DateFormat.getTimeFormat(context).format(updatedDate)
            // Builds the update time from the locale's best pattern for month name and day, then a
            // comma, then the clock in the user's 12 or 24 hour format.
            val updatedTime = SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d"),
                Locale.getDefault()
            ).format(updatedDate) + ", " + updatedClock
            val moreInfoHint = context.getString(Strings.double_tap_for_more_information)
            val description =
                "$locationText, $temperatureText, $iconName, $lastUpdated, $updatedTime, $moreInfoHint"
            // The summary is read back from the view texts set above, so it matches what is on
            // screen.
            setContentDescriptionSafe(viewBinding.contentLayout, description)
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // Nothing changes if the theme lacks this attribute. Otherwise the referenced style
        // supplies the four colors, and any missing color falls back to -1.
        if (theme.resolveAttribute(AttrIds.weatherType2Theme, typedValue, true)) {
            context.obtainStyledAttributes(typedValue.resourceId, StyleableIds.SequentialType2WeatherWidget)
                .use { typedArray ->
                    val weatherForegroundColor = typedArray.getColor(
                        StyleableIds.SequentialType2WeatherWidget_commonWeatherColor,
                        -1
                    )

                    val loadingForegroundColor = typedArray.getColor(
                        StyleableIds.SequentialType2WeatherWidget_commonLoadingColor,
                        -1
                    )

                    val dividerColor = typedArray.getColor(
                        StyleableIds.SequentialType2WeatherWidget_commonDividerColor,
                        -1
                    )

                    val dustInfoColor = typedArray.getColor(
                        StyleableIds.SequentialType2WeatherWidget_dustInfoColor,
                        -1
                    )

                    // Only this exact style counts as light. Any other resolved style uses the
                    // dark ripple and an icon opacity of 0.6.
                    isLightTheme = typedValue.resourceId == StyleIds.Theme_Light_Weather_Type2
                    // weatherIconOpacity comes from the base class and is read by updateViews and
                    // both icon methods. For example, 0.6 becomes layer alpha 153 in
                    // updatePredictDays.
                    weatherIconOpacity =
                        if (isLightTheme) 1.0f else 0.6f
                    val rippleDrawableId = if (isLightTheme) {
                        DrawableIds.ripple_effect_light_opacity_20
                    } else {
                        DrawableIds.ripple_effect_dark_opacity_20
                    }

                    viewBinding.apply {
                        val fourthBoardLayout = rootView
                        val contentLayout = contentLayout
                        val thirdBoardLayout = timeText
                        val secondBoardLayout = dateText
                        val firstBoardLayout = titleText
                        val txtWaitBox = subtitleText

                        contentLayout.setBackgroundResource(rippleDrawableId)
                        firstBoardLayout.setBackgroundResource(rippleDrawableId)
                        secondBoardLayout.setBackgroundResource(rippleDrawableId)
                        thirdBoardLayout.setBackgroundResource(rippleDrawableId)
                        secondaryImage.setBackgroundResource(rippleDrawableId)
                        iconImage.setColorFilter(
                            weatherForegroundColor,
                            PorterDuff.Mode.SRC_IN
                        )
                        footerText.setTextColor(weatherForegroundColor)
                        numberText.setTextColor(weatherForegroundColor)
                        (dividerView as TextView).setTextColor(dustInfoColor)
                        val loadingMsg = context.getString(Strings.loading_message)
                        // The subtitle's current text decides its color, which is why
                        // onAttachedToWindow runs updateViews before this method.
                        if (loadingMsg.contentEquals(txtWaitBox.text)) {
                            txtWaitBox.setTextColor(loadingForegroundColor)
                        } else {
                            txtWaitBox.setTextColor(weatherForegroundColor)
                        }
                        firstBoardLayout.setTextColor(weatherForegroundColor)
                        secondBoardLayout.setTextColor(weatherForegroundColor)
                        thirdBoardLayout.setTextColor(weatherForegroundColor)
                        fourthBoardLayout.setBackgroundColor(dividerColor)
                    }

                    // Icons are redrawn after the opacity change so they pick up the new alpha.
                    updatePredictDays()
                    updateCurrentWeatherIcon()
                    viewBinding.secondaryImage.alpha = weatherIconOpacity
                    viewBinding.thumbnailImage.alpha = weatherIconOpacity
                }
        }
    }

    /**
     * True when the point falls in any of the six views that got the click listener in init.
     */
    override fun isPointInside(xcoord: Float, ycoord: Float): Boolean {
        return UiUtils.isPointInsideView(viewBinding.contentLayout, xcoord, ycoord) ||
                UiUtils.isPointInsideView(viewBinding.titleText, xcoord, ycoord) ||
                UiUtils.isPointInsideView(viewBinding.dateText, xcoord, ycoord) ||
                UiUtils.isPointInsideView(viewBinding.timeText, xcoord, ycoord) ||
                UiUtils.isPointInsideView(viewBinding.secondaryImage, xcoord, ycoord) ||
                UiUtils.isPointInsideView(viewBinding.thumbnailImage, xcoord, ycoord)
    }

    fun updateCurrentWeatherIcon() {
        // Uses the code and day/night flag stored by updateViews.
        if (weatherCode >= 0) {
            val hasMask = true
            val iconId = SenderUtils.getWeatherIconResId(
                weatherCode,
                4,
                isDaytime,
                hasMask
            )

            // mutate gives this view its own drawable state. If the resource is missing, the
            // result is null and the image is cleared.
            val icon = ResourcesCompat.getDrawable(resources, iconId, null)?.mutate()
            viewBinding.arrowImage.setImageDrawable(icon)
            viewBinding.arrowImage.alpha = weatherIconOpacity
        }
    }

    /**
     * Index i of the forecast list fills the i-th of the three day views, so the list is expected
     * to hold at most three entries.
     */
    fun updatePredictDays() {
        val predList = arrayOf(
            viewBinding.titleText,
            viewBinding.dateText, viewBinding.timeText
        )

        predictDays.forEachIndexed { index, dailyInfo ->
            val code = dailyInfo.convertedIconNum
            val dayText: TextView = predList[index]
            // A fresh container is loaded for each day so each day view gets its own layers.
            val drawable = ResourcesCompat.getDrawable(
                resources,
                DrawableIds.layer_drawable_container, context.theme
            ) as LayerDrawable?

            if (code >= 0 && drawable != null) {
                // Mutated before resizing so the size and alpha of layer 0 change only this copy.
                drawable.mutate()
                drawable.setLayerSize(
                    0,
                    resources.getDimensionPixelSize(DimensionIds.page_weather_type2_weather_predict_day_image_width),
                    resources.getDimensionPixelSize(DimensionIds.page_weather_type2_weather_predict_day_image_height)
                )

                // Forecast icons always ask for the daytime variant with a mask, unlike the
                // current icon, which follows isDaytime.
                val imgId = SenderUtils.getWeatherIconResId(
                    code,
                    4, true, true
                )
                val imgDrawable = ResourcesCompat.getDrawable(resources, imgId, null)
                if (imgDrawable != null) {
                    drawable.setDrawableByLayerId(
                        ViewIds.layer_drawable_container,
                        imgDrawable.mutate()
                    )
                    // Maps opacity to a 0-255 alpha: 1.0 gives 255 and 0.6 gives 153.
                    drawable.alpha = (weatherIconOpacity * 255).toInt()
                    // Places the icon above the weekday text. When the code is negative or a
                    // drawable is missing, the view keeps whatever icon it had before.
                    dayText.setCompoundDrawablesWithIntrinsicBounds(
                        null, drawable, null, null
                    )
                }
            }
            // Text and spoken description are set even when no icon is drawn.
            val day = dailyInfo.weekday
            dayText.text = day
            dayText.contentDescription = day + ", " + dailyInfo.weatherText
        }
    }

    /**
     * Portrait centers the container horizontally with the portrait margins. Any other orientation
     * centers it vertically at the parent's end. The opposite rules are removed so switching
     * leaves no conflicting placement.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        val params = viewBinding.containerLayout.layoutParams as RelativeLayout.LayoutParams

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.marginEnd =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_portrait_info_margin_end)
            params.marginStart =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_portrait_info_margin_start)
            params.topMargin =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_portrait_info_margin_top)
            params.bottomMargin =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_portrait_info_margin_bottom)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.removeRule(RelativeLayout.CENTER_VERTICAL)
            params.removeRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            params.marginEnd =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_landscape_info_margin_end)
            params.topMargin =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_landscape_info_margin_top)
            params.bottomMargin =
                resources.getDimensionPixelOffset(DimensionIds.page_weather_type2_weather_landscape_info_margin_bottom)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        // Reassigning the params makes the view apply the changed margins and rules.
        viewBinding.containerLayout.layoutParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration comes first. updateViews then stores the icon code and subtitle text that
        // applyTheme reads.
        presenter.registerView(this)
        updateViews(presenter.getWeatherData())
        applyTheme(context.theme)
    }

    override fun onDetachedFromWindow() {
        // Clears the images before detaching so the views drop their drawables.
        viewBinding.iconImage.setImageBitmap(null)
        viewBinding.arrowImage.setImageBitmap(null)
        viewBinding.secondaryImage.setImageBitmap(null)
        viewBinding.thumbnailImage.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Refreshes only when this view is itself visible and the reported change is to visible. A
        // parent becoming visible while this view is hidden does nothing.
        if (this.visibility == View.VISIBLE && visibility == View.VISIBLE) {
            updateViews(presenter.getWeatherData())
        }
    }

    /**
     * Only the margins are recomputed here, and the weather data is not refreshed.
     */
    override fun onLayerChanged(orientation: Int) {
        HomeModeLog.logDebug("SequentialType2WeatherWidget", "onOrientationChanged")
        updateLayoutForOrientation(orientation)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
