/*
 * Shows the current location, temperature, weather icon, time and date, or a no-weather state when
 * the presenter's data is unavailable. The presenter is registered once in init, and on attach the
 * view pulls its data, refreshes time and date, and then applies the theme. applyTheme writes the
 * inherited weatherIconOpacity, and updateViews reads it both as the icon alpha and as the
 * light-theme flag for picking the icon resource. Later calls to setActivated refresh only the
 * time and the weather data, and only once the presenter reports itself registered.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.home.binding.LayoutSmartthigsWeatherBinding
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Strings
import app.resources.StyleIds
import app.resources.StyleableIds
import app.settings.ClickDispatcher
import app.weather.WeatherData
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import java.util.Calendar
import java.util.Locale
import weather2.BaseWeatherWidget

/**
 * A View that displays weather information similar to BrateLor.
 */
class BrateLorWeatherLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
) : BaseWeatherWidget(context, attrs, DEFAULT_VALUE, TAG) {

    companion object {
        private const val TAG = "BrateLorWeatherLayout"
        private const val DEFAULT_VALUE = 0
        private const val DEFAULT_WEATHER_OPACITY = 0.6f
        private const val LIGHT_OPACITY = 1.0f
    }

    // Assigned once in init, after the click listeners are attached; every update method reads its
    // children from here.
    private val viewBinding: LayoutSmartthigsWeatherBinding

    init {
        // Both the info layout and the no-city icon share this one dispatcher, so tapping either
        // one leads to the same action.
        val clickListener = ClickDispatcher(19, this)
        val binding = LayoutSmartthigsWeatherBinding.inflate(LayoutInflater.from(context), this, true)

        binding.bratelorWeatherInfoLayout.setOnClickListener(clickListener)
        binding.bratelorNoCityIcon.setOnClickListener(clickListener)

        viewBinding = binding
        // viewBinding is already assigned at this point, so any callback into updateViews that
        // registration triggers can reach the views.
        presenter.registerView(this)
    }

    override fun updateViews(weatherData: WeatherData) {
        HomeModeLog.logDebug(TAG, "updateViews() : weatherData = $weatherData")
        // For unavailable data the base class's no-weather handling drives the loading icon,
        // no-city icon, text and layout from dataState, and the info layout is hidden so that only
        // one of the two states shows.
        if (SenderUtils.isWeatherUnavailable(weatherData)) { // No weather data
            with(viewBinding) {
                showNoWeatherState(
                    weatherData.dataState,
                    bratelorWeatherLoadingIcon,
                    bratelorNoCityIcon,
                    bratelorNoWeatherText,
                    bratelorNoWeatherLayout,
                )
                bratelorWeatherInfoLayout.visibility = View.GONE
            }
        } else { // Weather data is normal.
            with(viewBinding) {
                bratelorWeatherInfoLayout.visibility = View.VISIBLE
                bratelorNoWeatherLayout.visibility = View.GONE

                SenderUtils.setLocationIcon(context, bratelorLocationIcon, false)
                bratelorLocation.text = getLocationText(weatherData)

                bratelorWeatherTemperature.text =
                    SenderUtils.formatTemperature(weatherData.currentTemp)

                // The last argument treats the theme as light only when the opacity exactly equals
                // LIGHT_OPACITY; applyTheme assigns that constant only for the light theme, and
                // 0.6 otherwise.
                val weatherIconResId = SenderUtils.getWeatherIconResId(
                    weatherData.convertedIconNum,
                    2,
                    weatherData.isDaytime(System.currentTimeMillis()),
                    weatherIconOpacity == LIGHT_OPACITY)
                val weatherIcon =
                    ResourcesCompat.getDrawable(resources, weatherIconResId, null)
                bratelorWeatherIcon.setImageDrawable(weatherIcon)
                // The same themed opacity is also applied to the no-city and loading icons, so all
                // the icons fade alike.
                bratelorWeatherIcon.alpha = weatherIconOpacity
            }
        }
    }

    // Does nothing if the theme lacks the brateLorViewTheme attribute, in which case earlier
    // colors, opacity and ripples stay as they were.
    override fun applyTheme(theme: Resources.Theme) {
        val typedValues = TypedValue()
        val hasThemeAttribute =
            theme.resolveAttribute(AttrIds.brateLorViewTheme, typedValues, true)

        if (hasThemeAttribute) {
            val pageTheme = context.obtainStyledAttributes(
                typedValues.resourceId,
                StyleableIds.BrateLorWeatherLayout)

            // use releases the styled attribute array when the block ends, after every color has
            // been read from it.
            pageTheme.use {
                val textColor =
                    pageTheme.getColor(
                        StyleableIds.BrateLorWeatherLayout_commonBrateLorTextColor,
                        Color.WHITE)
                // Only an exact match with the light style id counts as light. For example, the
                // light style gives opacity 1.0 and the light ripple, and any other resolved style
                // gives 0.6 and the dark ripple.
                val isLightTheme = typedValues.resourceId == StyleIds.Theme_Light_BrateLorView

                weatherIconOpacity =
                    if (isLightTheme) LIGHT_OPACITY else DEFAULT_WEATHER_OPACITY
                viewBinding.bratelorNoCityIcon.alpha = weatherIconOpacity
                viewBinding.bratelorWeatherLoadingIcon.alpha = weatherIconOpacity

                val rippleEffectId =
                    if (isLightTheme) DrawableIds.ripple_effect_light_opacity_20 else
                        DrawableIds.ripple_effect_dark_opacity_20

                viewBinding.bratelorWeatherInfoLayout.setBackgroundResource(rippleEffectId)
                viewBinding.bratelorNoCityIcon.setBackgroundResource(rippleEffectId)

                viewBinding.bratelorLocationIcon.setColorFilter(
                    pageTheme.getColor(
                        StyleableIds.BrateLorWeatherLayout_brateLorWeatherLocationIconColor,
                        Color.WHITE), PorterDuff.Mode.SRC_IN
                )

                viewBinding.bratelorLocation.setTextColor(textColor)
                viewBinding.bratelorWeatherTemperature.setTextColor(textColor)
                viewBinding.bratelorNoWeatherText.setTextColor(textColor)
                viewBinding.bratelorTime.setTextColor(textColor)
                viewBinding.bratelorDate.setTextColor(textColor)

                // The icon is rebuilt from the presenter's current data because the choice of
                // resource depends on the light flag, which may just have changed.
                with(presenter.getWeatherData()) {
                    val weatherIconResId = SenderUtils.getWeatherIconResId(
                        convertedIconNum,
                        2,
                        isDaytime(System.currentTimeMillis()), isLightTheme
                    )
                    val weatherIcon =
                        ResourcesCompat.getDrawable(resources, weatherIconResId, null)
                    viewBinding.bratelorWeatherIcon.setImageDrawable(weatherIcon)
                    viewBinding.bratelorWeatherIcon.alpha = weatherIconOpacity
                }
            }
        }
    }


    override fun isPointInside(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(viewBinding.bratelorWeatherInfoLayout, x, y)
    }

    override fun updateDateTime() {
        val calendar = Calendar.getInstance()
        // The time is built from zero-padded hour and minute joined by the colon string resource.
        val timeString = (UiUtils.formatHourPadded(calendar)
                + resources.getString(Strings.colon)
                + UiUtils.formatMinutePadded(calendar))

        // getBestDateTimePattern reorders the skeleton for the device locale; in US English, for
        // example, this gives text such as "Tue, Mar 5".
        val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d")
        val dateString = DateFormat.format(format, calendar).toString()

        viewBinding.apply {
            // Each text is assigned only when it differs, so a refresh within the same minute
            // leaves the views untouched.
            if (bratelorTime.text != timeString) {
                bratelorTime.text = timeString
            }

            if (bratelorDate.text != dateString) {
                bratelorDate.text = dateString
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Data is refreshed before the theme is applied; applyTheme then re-picks the icon with
        // the resolved light flag and opacity.
        updateViews(presenter.getWeatherData())
        updateDateTime()
        applyTheme(context.theme)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logDebug(TAG, "setActivated : $activated")
        // Returns early if the presenter does not report itself registered, so no data is read
        // through it.
        if (!presenter.isRegistered) {
            HomeModeLog.logDebug(TAG, "setActivated() : presenter is not initialized")
            return
        }

        // Deactivation changes nothing here; activation refreshes the time first and then the
        // weather data.
        if (activated) {
            updateDateTime()
            updateViews(presenter.getWeatherData())
        }
    }
}
