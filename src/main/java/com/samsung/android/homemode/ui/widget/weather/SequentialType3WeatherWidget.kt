/*
 * Shows the current weather in a clickable widget, or a loading or no-city message when no weather
 * is available. The init block inflates the layout, collects its child views into a
 * HomeModeBinding and gives the weather area and both message icons one shared click handler. On
 * each attach the widget restores the layout's message images, registers with the presenter, draws
 * the presenter's data through updateViews and then applies the theme; detaching clears the image
 * of every ImageView in the binding. updateViews stores the weather code and day flag that the two
 * icon methods read, and applyTheme sets the opacities those methods apply, so either call order
 * ends with matching icons.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.samsung.android.homemode.external.datasource.bratelor.HomeModeBinding
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.view.StrokedNumberTextView
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.weather.WeatherData
import weather2.BaseWeatherWidget
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SequentialType3WeatherWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : BaseWeatherWidget(context, attrs, 0, TAG) {

    /**
     * Holds the inflated child views; assigned at the end of init and read by every other method.
     */
    private val viewBinding: HomeModeBinding

    /**
     * Blur radius for the temperature text shadow, read from resources once at construction and
     * applied in applyTheme.
     */
    private val shadowBlur =
        resources.getDimension(DimensionIds.common_shadow_type3_blur_value)

    /**
     * Used as both the x and the y offset of the temperature text shadow.
     */
    private val shadowOffset =
        resources.getDimension(DimensionIds.common_shadow_type3_offset_value)

    /**
     * Weather icon code from the last available data; -1 until then, and both icon methods skip
     * drawing while it is negative.
     */
    private var weatherCode = -1

    /**
     * Day flag from the last available data, passed to getWeatherIconResId whenever the icons are
     * redrawn.
     */
    private var isDayTime = true

    /**
     * Alpha for the weather icon shadow and the two message icon shadows. It stays 0.4 until
     * applyTheme resolves a style, which picks 0.4 for the light Type3 style and 1.0 for any
     * other.
     */
    private var dimmedIconAlpha = 0.4f

    init {
        // One listener instance serves all three clickable views, the same three that
        // isPointInside tests.
        val navWeatherWidgetListener = ClickDispatcher(17, this)

        val inflater = LayoutInflater.from(context)
        // Passing this view as root attaches the layout's views as its children, so the lookups
        // below search this widget.
        inflater.inflate(Layout.seq_type3_weather_widget, this)

        // Looks up a child of the inflated layout, failing like a generated view binding
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // A missing view throws NullPointerException naming its resource, so the widget cannot be
        // built from a layout lacking any of these views.
        val cityLoadingIcon = requireChildView<ImageView>(ViewIds.city_loading_icon)
        val cityLoadingIconShadow = requireChildView<ImageView>(ViewIds.city_loading_icon_shadow)
        val noCityIcon = requireChildView<ImageView>(ViewIds.no_city_icon)
        val noCityIconShadow = requireChildView<ImageView>(ViewIds.no_city_icon_shadow)
        val noWeatherArea = requireChildView<ConstraintLayout>(ViewIds.no_weather_area)
        val noWeatherText = requireChildView<TextView>(ViewIds.no_weather_text)
        val pageNoWeatherLayout = requireChildView<LinearLayout>(ViewIds.page_no_weather_layout)
        val weatherAreaLayout = requireChildView<ConstraintLayout>(ViewIds.weather_area_layout)
        val weatherCurrentLocation = requireChildView<TextView>(ViewIds.weather_current_location)
        val weatherCurrentLocationIcon = requireChildView<ImageView>(ViewIds.weather_current_location_icon)
        val weatherCurrentTemperatureTxt =
            requireChildView<StrokedNumberTextView>(ViewIds.weather_current_temperature_txt)
        val weatherCurrentWeatherIcon = requireChildView<ImageView>(ViewIds.weather_current_weather_icon)
        val weatherCurrentWeatherIconShadow =
            requireChildView<ImageView>(ViewIds.weather_current_weather_icon_shadow)
        val weatherDustInfo = requireChildView<TextView>(ViewIds.weather_dust_info)

        val binding = HomeModeBinding(
            this, cityLoadingIcon, cityLoadingIconShadow, noCityIcon, noCityIconShadow,
            noWeatherArea, noWeatherText, pageNoWeatherLayout, weatherAreaLayout, weatherCurrentLocation,
            weatherCurrentLocationIcon, weatherCurrentTemperatureTxt, weatherCurrentWeatherIcon,
            weatherCurrentWeatherIconShadow, weatherDustInfo
        )
        weatherAreaLayout.setOnClickListener(navWeatherWidgetListener)
        noCityIcon.setOnClickListener(navWeatherWidgetListener)
        cityLoadingIcon.setOnClickListener(navWeatherWidgetListener)
        // Assigned last because the drawable fields below read viewBinding in their initializers,
        // which Kotlin runs after this init block in declaration order.
        viewBinding = binding
    }

    // Images given by the layout, put back on attach after the detach clears them.
    private val noCityIconDrawable = viewBinding.noCityIcon.drawable
    private val noCityIconShadowDrawable = viewBinding.noCityIconShadow.drawable
    private val cityLoadingIconDrawable = viewBinding.cityLoadingIcon.drawable
    private val cityLoadingIconShadowDrawable = viewBinding.cityLoadingIconShadow.drawable


    /**
     * Switches between the message page and the weather area. Without usable weather it shows the
     * state message and picks an icon shadow; otherwise it fills in location, icons, dust,
     * temperature and a spoken description.
     */
    override fun updateViews(weatherData: WeatherData) {
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            // No weather to show: the page message replaces the weather area
            showNoWeatherState(
                weatherData.dataState,
                viewBinding.cityLoadingIcon,
                viewBinding.noCityIcon,
                viewBinding.noWeatherText,
                viewBinding.pageNoWeatherLayout
            )
            viewBinding.weatherAreaLayout.visibility = GONE
            viewBinding.cityLoadingIconShadow.visibility = GONE
            viewBinding.noCityIconShadow.visibility = GONE
            // Both shadows were hidden above, so at most one shows: state 11 shows the no-city
            // shadow, states 13, 14 and 15 show neither, and any other state shows the loading
            // shadow; state 12, for example, leaves only the loading shadow visible.
            if (weatherData.dataState == 11) {
                viewBinding.noCityIconShadow.visibility = VISIBLE
            } else if (weatherData.dataState != 13 && weatherData.dataState != 14
                && weatherData.dataState != 15
            ) {
                viewBinding.cityLoadingIconShadow.visibility = VISIBLE
            }

            // Uses the opacity left by the last applyTheme; on attach applyTheme runs after this
            // and sets it again.
            viewBinding.noCityIcon.alpha = weatherIconOpacity

            val set = ConstraintSet()
            // Cloning copies the area's current constraints, so a top link cleared in one call
            // stays cleared until the other branch reconnects it.
            set.clone(viewBinding.noWeatherArea)

            // Reads the loading icon's visibility as it stands after showNoWeatherState.
            if (viewBinding.cityLoadingIcon.visibility == VISIBLE) {
                // While the loading icon shows, the message drops its top link and lines its
                // bottom up with the icon's bottom.
                set.clear(viewBinding.noWeatherText.id, ConstraintSet.TOP)
                set.connect(
                    viewBinding.noWeatherText.id, ConstraintSet.BOTTOM,
                    viewBinding.cityLoadingIcon.id, ConstraintSet.BOTTOM
                )
            } else {
                // Otherwise top and bottom are both tied to the parent, which centres the message
                // vertically in the area.
                set.connect(
                    viewBinding.noWeatherText.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                set.connect(
                    viewBinding.noWeatherText.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
            }

            // applyTo writes the edited constraints back to the layout; without it the changes
            // above have no effect.
            set.applyTo(viewBinding.noWeatherArea)
        } else {
            // Available data hides the message page and brings back the weather area that the
            // other branch hid.
            viewBinding.pageNoWeatherLayout.visibility = GONE
            if (viewBinding.weatherAreaLayout.visibility == GONE) {
                viewBinding.weatherAreaLayout.visibility = VISIBLE
            }


            SenderUtils.setLocationIcon(context, viewBinding.weatherCurrentLocationIcon, false)

            val locationName = getLocationText(weatherData)
            viewBinding.weatherCurrentLocation.text = locationName

            // Kept in fields so applyTheme can redraw the icons with new opacities without fresh
            // weather data.
            weatherCode = weatherData.convertedIconNum
            val currentTime = System.currentTimeMillis()
            // The day flag is worked out against the current clock, not the data's update time,
            // and is recomputed on each call.
            this.isDayTime = weatherData.isDaytime(currentTime)
            this.updateCurrentWeatherIcon()
            this.updateSecondaryWeatherIcon()

            // Dust info is shown only when the weather data has it
            if (SenderUtils.hasDustInfo(weatherData)) {
                SenderUtils.setDustText(context, viewBinding.weatherDustInfo, weatherData)
            } else {
                viewBinding.weatherDustInfo.visibility = GONE
            }
            val temperature = SenderUtils.formatTemperature(weatherData.currentTemp)
            viewBinding.weatherCurrentTemperatureTxt.text = temperature
            // Makes the widget itself expose the combined description set below to accessibility
            // services.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            // Reads back the texts just set on the views, so the spoken parts match what is
            // displayed.
            val locationText = viewBinding.weatherCurrentLocation.text
            val temperatureText = viewBinding.weatherCurrentTemperatureTxt.text
            val description = weatherData.iconName

            val lastUpdatedText = context.getString(Strings.last_updated)
            val date = Date(weatherData.updatedTime)
            val timeText =
                DateFormat.getTimeFormat(context).format(date)
            // The date uses the default locale's best pattern for month name and day, and the
            // system time format follows after a comma.
            val dateTimeText =
                SimpleDateFormat(
                    DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d"),
                    Locale.getDefault()
                ).format(date) + ", " + timeText

            val doubleTapText =
                context.getString(Strings.double_tap_for_more_information)
            // Parts are joined with a comma and space in this order: location, temperature, icon
            // name, last-updated label, date and time, double-tap hint.
            setContentDescriptionSafe(
                this,
                "$locationText" + ", " + "$temperatureText" + ", " + description + ", " + lastUpdatedText + ", " + dateTimeText + ", " + doubleTapText
            )
        }
    }

    /**
     * Reads the style named by the theme attribute weatherType3Theme; if the attribute does not
     * resolve, no colour, opacity or background changes.
     */
    override fun applyTheme(theme: Resources.Theme) {
        // Themed Resource
        val outTypedValue = TypedValue()
        val resolved = theme.resolveAttribute(AttrIds.weatherType3Theme, outTypedValue, true)
        if (resolved) {
            // use closes the TypedArray when the block ends, also when a read throws.
            context.obtainStyledAttributes(outTypedValue.resourceId, StyleableIds.SequentialType3WeatherWidget)
                .use { weatherTypedArray ->
                    val commonWeatherColor =
                        weatherTypedArray.getColor(
                            StyleableIds.SequentialType3WeatherWidget_commonWeatherColor,
                            Color.WHITE
                        )
                    // The shadow colour falls back to the light shadow colour, just as the text
                    // colour falls back to white.
                    val weatherTextShadowColor =
                        weatherTypedArray.getColor(
                            StyleableIds.SequentialType3WeatherWidget_weatherTextShadowColor,
                            context.getColor(ColorIds.sequentially_view3_common_shadow_color_light)
                        )
                    var highlightDrawableResId = DrawableIds.ripple_effect_light_opacity_20
                    // Only the light Type3 style keeps fully opaque icons with 0.4 shadows and the
                    // light ripple; every other resolved style gets 0.6 icons, fully opaque
                    // shadows and the dark ripple.
                    if (outTypedValue.resourceId == StyleIds.Theme_Light_Weather_Type3) {
                        weatherIconOpacity = 1.0f
                        dimmedIconAlpha = 0.4f
                    } else {
                        weatherIconOpacity = 0.6f
                        dimmedIconAlpha = 1.0f
                        highlightDrawableResId = DrawableIds.ripple_effect_dark_opacity_20
                    }
                    viewBinding.weatherAreaLayout.setBackgroundResource(highlightDrawableResId)
                    viewBinding.noCityIcon.setBackgroundResource(highlightDrawableResId)


                    viewBinding.weatherCurrentTemperatureTxt.setTextColor(commonWeatherColor)
                    // One offset value moves the shadow right and down by the same distance.
                    viewBinding.weatherCurrentTemperatureTxt.setShadowLayer(
                        shadowBlur, shadowOffset, shadowOffset, weatherTextShadowColor
                    )
                    // Redraws the weather icons so they take the opacities chosen above; this does
                    // nothing while no weather code is known.
                    this.updateCurrentWeatherIcon()
                    this.updateSecondaryWeatherIcon()
                    // Message icons and their shadows get the new opacities directly, since
                    // updateViews sets only the no-city icon's alpha.
                    viewBinding.noCityIcon.alpha = weatherIconOpacity
                    viewBinding.noCityIconShadow.alpha = dimmedIconAlpha
                    viewBinding.cityLoadingIcon.alpha = weatherIconOpacity
                    viewBinding.cityLoadingIconShadow.alpha = dimmedIconAlpha
                }
        }
    }

    override fun isPointInside(x: Float, y: Float): Boolean {
        return (UiUtils.isPointInsideView(viewBinding.weatherAreaLayout, x, y)
                || UiUtils.isPointInsideView(viewBinding.noCityIcon, x, y)
                || UiUtils.isPointInsideView(viewBinding.cityLoadingIcon, x, y))
    }

    /**
     * Loads the main icon for the stored code and day flag, with 5 as the second argument, and
     * applies weatherIconOpacity.
     */
    fun updateCurrentWeatherIcon() {
        if (weatherCode >= 0) {
            val drawable = ResourcesCompat.getDrawable(
                resources,
                SenderUtils.getWeatherIconResId(
                    weatherCode, 5,
                    isDayTime, true
                ), null
            )
            viewBinding.weatherCurrentWeatherIcon.setImageDrawable(drawable)
            viewBinding.weatherCurrentWeatherIcon.alpha = weatherIconOpacity
        }
    }

    /**
     * Same lookup with 7 as the second argument, drawn into the shadow view at dimmedIconAlpha.
     */
    fun updateSecondaryWeatherIcon() {
        if (weatherCode >= 0) {
            val iconResId = SenderUtils.getWeatherIconResId(
                weatherCode, 7,
                isDayTime, true
            )
            val drawable = ResourcesCompat.getDrawable(
                resources, iconResId, null
            )
            viewBinding.weatherCurrentWeatherIconShadow.setImageDrawable(drawable)
            viewBinding.weatherCurrentWeatherIconShadow.alpha = dimmedIconAlpha
        }
    }

    /**
     * Restores the layout images first because the last detach cleared them, registers before
     * reading the presenter's data, and applies the theme last so its opacities override those set
     * during updateViews.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.noCityIcon.setImageDrawable(noCityIconDrawable)
        viewBinding.noCityIconShadow.setImageDrawable(noCityIconShadowDrawable)
        viewBinding.cityLoadingIcon.setImageDrawable(cityLoadingIconDrawable)
        viewBinding.cityLoadingIconShadow.setImageDrawable(cityLoadingIconShadowDrawable)
        presenter.registerView(this)
        updateViews(presenter.getWeatherData())
        applyTheme(context.theme)
    }


    /**
     * Clears all seven image views before the base detach; the four message images come back from
     * the saved fields on attach, the others when updateViews next shows weather.
     */
    override fun onDetachedFromWindow() {
        viewBinding.weatherCurrentLocationIcon.setImageBitmap(null)
        viewBinding.weatherCurrentWeatherIcon.setImageBitmap(null)
        viewBinding.weatherCurrentWeatherIconShadow.setImageBitmap(null)
        viewBinding.noCityIcon.setImageBitmap(null)
        viewBinding.noCityIconShadow.setImageBitmap(null)
        viewBinding.cityLoadingIcon.setImageBitmap(null)
        viewBinding.cityLoadingIconShadow.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this widget or an ancestor, so both this widget's own visibility and
        // the reported one must be VISIBLE before the data is redrawn.
        if (getVisibility() == VISIBLE && visibility == VISIBLE) {
            updateViews(presenter.getWeatherData())
        }
    }

    companion object {
        /**
         * Passed to the base class constructor.
         */
        private val TAG = "SequentialType3WeatherWidget"
        const val DEFAULT_ZERO = 0
    }
}

