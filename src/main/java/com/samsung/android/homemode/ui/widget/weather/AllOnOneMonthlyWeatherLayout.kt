/*
 * Renders a home-screen weather card with the date, current location, temperature, weather icon,
 * an optional dust level and a last-updated line, or a no-weather state when data is unavailable.
 * Construction inflates the layout, resolves every child into a WeatherViewBinding and registers
 * with the presenter. All later methods reach views only through that binding. On attach and on
 * activation, the presenter's current WeatherData goes to updateViews and the clock to
 * updateDateTime. applyTheme recolors views and sets weatherIconOpacity, which updateViews then
 * uses for the icon's alpha and variant.
 */
package com.samsung.android.homemode.ui.widget.weather

import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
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

import app.settings.ActionRunner
import app.settings.ClickDispatcher
import weather2.BaseWeatherWidget
import app.home.binding.WeatherViewBinding
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds
import app.weather.WeatherData

import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.view.StrokedNumberTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AllOnOneMonthlyWeatherLayout(context: Context, attrs: AttributeSet?) :
    BaseWeatherWidget(
        context,
        attrs,
        0,
        "AllOnOneMonthlyWeatherLayout"
    ) {
    /**
     * Assigned at the end of init, before the presenter registration, so any call that reaches
     * this view afterwards finds the binding initialized.
     */
    lateinit var viewBinding: WeatherViewBinding

    /**
     * Text colors resolved from the weather theme in applyTheme and reused by updateNoWeatherText.
     * They stay 0 until a theme attribute resolves, so styling done before applyTheme uses that
     * value.
     */
    private var dateColor = 0
    private var lastUpdatedColor = 0

    /**
     * Posted 3000 ms after updateViews reveals the location line and hides the last-updated line.
     * It is removed on detach so no pending post outlives the view's attachment.
     */
    private val hideTemperatureTask = ActionRunner(24, this)

    init {
        // One dispatcher instance is the click listener for both tappable targets, the info layout
        // and the no-city icon. These are also the two areas that isPointInside tests.
        val clickListener = ClickDispatcher(14, this)
        // Inflated with attachToRoot false and then added explicitly, so view is the inflated
        // layout's root (cast to ConstraintLayout below) rather than this widget.
        val view = LayoutInflater.from(context)
            .inflate(Layout.layout_allonone_monthly_weather, this, false)
        addView(view)

        // Every child is required; the first missing one aborts with its resource name.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val allOnOneCurrentLocation = requireChild<TextView>(ViewIds.all_on_one_current_location)
        val allOnOneDateLayout = requireChild<LinearLayout>(ViewIds.all_on_one_date_layout)
        val allOnOneDayOfTheWeek = requireChild<TextView>(ViewIds.all_on_one_day_of_the_week)
        val allOnOneDustInfo = requireChild<TextView>(ViewIds.all_on_one_dust_info)
        val allOnOneDustInfoLayout =
            requireChild<ConstraintLayout>(ViewIds.all_on_one_dust_info_layout)
        val allOnOneDustTitle = requireChild<TextView>(ViewIds.all_on_one_dust_title)
        val allOnOneLastUpdated = requireChild<TextView>(ViewIds.all_on_one_last_updated)
        val allOnOneMonthAndDay = requireChild<TextView>(ViewIds.all_on_one_month_and_day)
        val allOnOneNoCityIcon = requireChild<ImageView>(ViewIds.all_on_one_no_city_icon)
        val allOnOneNoWeatherLayout =
            requireChild<LinearLayout>(ViewIds.all_on_one_no_weather_layout)
        val allOnOneNoWeatherText = requireChild<TextView>(ViewIds.all_on_one_no_weather_text)
        val allOnOneTemperature =
            requireChild<StrokedNumberTextView>(ViewIds.all_on_one_temperature)
        val allOnOneWeatherIcon = requireChild<ImageView>(ViewIds.all_on_one_weather_icon)
        val allOnOneWeatherInfoLayout =
            requireChild<ConstraintLayout>(ViewIds.all_on_one_weather_info_layout)
        val allOnOneWeatherLoadingIcon =
            requireChild<ImageView>(ViewIds.all_on_one_weather_loading_icon)
        // This root is the layout whose constraints updateViews clones and rewrites for the
        // no-weather state.
        val rootLayout = view as ConstraintLayout
        val divider = requireChild<View>(ViewIds.divider)

        val binding = WeatherViewBinding(
            rootLayout,
            allOnOneCurrentLocation,
            allOnOneDateLayout,
            allOnOneDayOfTheWeek,
            allOnOneDustInfo,
            allOnOneDustInfoLayout,
            allOnOneDustTitle,
            allOnOneLastUpdated,
            allOnOneMonthAndDay,
            allOnOneNoCityIcon,
            allOnOneNoWeatherLayout,
            allOnOneNoWeatherText,
            allOnOneTemperature,
            allOnOneWeatherIcon,
            allOnOneWeatherInfoLayout,
            allOnOneWeatherLoadingIcon,
            rootLayout,
            divider
        )
        allOnOneWeatherInfoLayout.setOnClickListener(clickListener)
        allOnOneNoCityIcon.setOnClickListener(clickListener)
        viewBinding = binding
        presenter.registerView(this)
    }

    /**
     * Shows either the weather card or the no-weather state, chosen by
     * SenderUtils.isWeatherUnavailable. The available branch returns early, so the constraint and
     * text-style work at the end runs only for the unavailable state.
     */
    override fun updateViews(weatherData: WeatherData) {
        HomeModeLog.logInfo(TAG, "updateViews() : weatherData = " + weatherData)
        val viewBinding = viewBinding

        val locationTextView = viewBinding.allOnOneCurrentLocation
        // Runs only while the location line is not yet visible: the line is revealed, last-updated
        // is hidden and the delayed task is rescheduled. Removing it first keeps a single pending
        // post, so repeated calls restart the 3-second window instead of stacking runs.
        if (locationTextView.visibility != VISIBLE) {
            locationTextView.visibility = VISIBLE
            val lastUpdatedTextView = viewBinding.allOnOneLastUpdated
            lastUpdatedTextView.visibility = INVISIBLE
            val task: Runnable = hideTemperatureTask
            removeCallbacks(task)
            postDelayed(task, 3000L)
        }

        val isWeatherUnavailable =
            SenderUtils.isWeatherUnavailable(weatherData)
        val weatherInfoLayout: View = viewBinding.allOnOneWeatherInfoLayout
        val noWeatherLayout = viewBinding.allOnOneNoWeatherLayout

        var layoutMarginTop = 0
        if (!isWeatherUnavailable) {
            noWeatherLayout.visibility = GONE
            weatherInfoLayout.visibility = VISIBLE
            locationTextView.text = getLocationText(weatherData)

            // The last argument is true only when weatherIconOpacity is 1.0, which applyTheme sets
            // for the light theme (0.6 otherwise), so the icon variant follows the current theme.
            val weatherIconId = SenderUtils.getWeatherIconResId(
                weatherData.convertedIconNum,
                2,
                weatherData.isDaytime(System.currentTimeMillis()),
                weatherIconOpacity == 1.0f
            )

            val weatherIconDrawable =
                ResourcesCompat.getDrawable(resources, weatherIconId, null)
            val imageView = viewBinding.allOnOneWeatherIcon
            imageView.setImageDrawable(weatherIconDrawable)
            imageView.alpha = weatherIconOpacity

            val context = context
            if (SenderUtils.hasDustInfo(weatherData)) {
                val dustTitle = viewBinding.allOnOneDustTitle
                val dustInfo = viewBinding.allOnOneDustInfo
                viewBinding.allOnOneDustInfoLayout.visibility = VISIBLE
                dustInfo.text =
                    SenderUtils.getDustLevelText(context, weatherData)
                // measure(0, 0) passes UNSPECIFIED specs of size 0, so measuredWidth is the text's
                // natural width. The view is then sized to that width plus the end-padding
                // dimension, and the title is sized the same way.
                dustInfo.measure(0, 0)
                dustInfo.layoutParams.width =
                    dustInfo.measuredWidth + dustInfo.context.resources.getDimensionPixelSize(
                        DimensionIds.text_view_padding_end
                    )
                dustTitle.text = weatherData.dustTypeText
                dustTitle.measure(0, 0)
                dustTitle.layoutParams.width =
                    dustTitle.measuredWidth + dustTitle.context.resources.getDimensionPixelSize(
                        DimensionIds.text_view_padding_end
                    )
            } else {
                viewBinding.allOnOneDustInfoLayout.visibility = GONE
            }

            val temperatureText =
                SenderUtils.formatTemperature(
                    weatherData.currentTemp
                )
            val temperatureTextView = viewBinding.allOnOneTemperature
            temperatureTextView.text = temperatureText
            val updatedTextView = viewBinding.allOnOneLastUpdated
            updatedTextView.text =
                UiUtils.getUpdatedTimeString(context, weatherData.updatedTime)
            // For accessibility, the update time is formatted with the locale's best month-and-day
            // pattern plus the system time format, joined by a comma. This is separate from the
            // string shown in the last-updated view.
            val updatedDate = Date(weatherData.updatedTime)
            val updatedTimeText = DateFormat.getTimeFormat(context).format(updatedDate)
            val updatedDateTimeText = SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d"),
                Locale.getDefault()
            ).format(updatedDate) + ", " + updatedTimeText
            // Description read for the tappable card: location, temperature, icon name, the
            // last-updated label, the update date and time, then a double-tap hint, each separated
            // by a comma and a space.
            val weatherInfoDescription =
                StringBuilder(locationTextView.text.toString() + ", ")
            weatherInfoDescription.append(temperatureTextView.text.toString() + ", ")
                .append(weatherData.iconName + ", ")
                .append(context.getString(Strings.last_updated) + ", ")
                .append(updatedDateTimeText + ", ")
                .append(context.getString(Strings.double_tap_for_more_information))
            setContentDescriptionSafe(weatherInfoLayout, weatherInfoDescription.toString())
            return
        }
        // showNoWeatherState sets which of the loading icon, no-city icon and message apply to the
        // data state. The margin and text style below read that outcome, so it must run first.
        val weatherLoadingIcon = viewBinding.allOnOneWeatherLoadingIcon
        showNoWeatherState(
            weatherData.dataState,
            weatherLoadingIcon,
            viewBinding.allOnOneNoCityIcon,
            viewBinding.allOnOneNoWeatherText,
            noWeatherLayout
        )
        noWeatherLayout.visibility = VISIBLE
        weatherInfoLayout.visibility = GONE
        // The constraints are cloned from the root, edited and applied back, so every other
        // constraint keeps its current state.
        val constraintSet = ConstraintSet()
        val layout = viewBinding.rootLayout
        constraintSet.clone(layout)
        // Text-only message (no icon shown) gets an extra top margin below the date.
        if (weatherLoadingIcon.visibility != VISIBLE && viewBinding.allOnOneNoCityIcon.visibility != VISIBLE) layoutMarginTop =
            resources.getDimensionPixelSize(DimensionIds.all_on_one_no_weather_layout_margin_top)
        // Anchors the top (ConstraintSet.TOP, 3) of the no-weather layout to the bottom
        // (ConstraintSet.BOTTOM, 4) of the date layout.
        constraintSet.connect(
            ViewIds.all_on_one_no_weather_layout,
            3,
            ViewIds.all_on_one_date_layout,
            4,
            layoutMarginTop
        )
        constraintSet.applyTo(layout)
        // Restyles the message to match which icon, if any, is now visible.
        updateNoWeatherText()
    }

    /**
     * Resolves the weatherTheme attribute to a style and reads four colors from it, each
     * defaulting to white. If the attribute does not resolve, nothing changes. The light style is
     * recognized only by its exact resource id, and any other style takes the dark branch.
     */
    override fun applyTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "onAppThemeUpdated()")
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.weatherTheme, typedValue, true)) {
            val attrId = typedValue.resourceId
            val typedArray = context.obtainStyledAttributes(
                attrId,
                StyleableIds.AllOnOneMonthlyWeatherLayout
            )
            // use closes the typed array after the block, including when a read throws.
            typedArray.use {
                this.dateColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetDateColor,
                    Color.WHITE
                )
                val temperatureColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetTemperatureColor,
                    Color.WHITE
                )
                this.lastUpdatedColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetLastUpdatedColor,
                    Color.WHITE
                )
                val dividerColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyWeatherLayout_dustInfoDividerColor,
                    Color.WHITE
                )
                val isTypedArrayLight = attrId == StyleIds.Theme_Light_Weather
                val viewBinding = this.viewBinding
                val weatherIcon = viewBinding.allOnOneWeatherIcon
                val weatherLoading = viewBinding.allOnOneWeatherLoadingIcon
                val weatherSkeleton = viewBinding.allOnOneNoCityIcon
                val backgroundDrawableId: Int
                // Light theme gives fully opaque icons with light assets; dark gives 0.6 alpha
                // with dark assets. The opacity is stored in the inherited field so later
                // updateViews calls draw the weather icon with the same alpha and variant.
                if (isTypedArrayLight) {
                    this.weatherIconOpacity = 1.0f
                    weatherSkeleton.setImageResource(DrawableIds.dailyboard_weather_ic_light_oobe)
                    weatherLoading.setImageResource(DrawableIds.dailyboard_weather_ic_light_loading)
                    backgroundDrawableId = DrawableIds.ripple_effect_month_view_light
                } else {
                    this.weatherIconOpacity = 0.6f
                    weatherSkeleton.setImageResource(DrawableIds.dailyboard_weather_ic_dark_oobe_mtrl)
                    weatherLoading.setImageResource(DrawableIds.dailyboard_weather_ic_dark_loading_mtrl)
                    backgroundDrawableId = DrawableIds.ripple_effect_month_view_dark
                }
                // The weather icon is reloaded from the presenter's current data so a theme switch
                // updates it at once rather than waiting for the next updateViews.
                val weatherData = presenter.getWeatherData()
                val weatherIconId = SenderUtils.getWeatherIconResId(
                    weatherData.convertedIconNum,
                    2,
                    weatherData.isDaytime(System.currentTimeMillis()),
                    isTypedArrayLight
                )
                val weatherIconDrawable =
                    ResourcesCompat.getDrawable(resources, weatherIconId, null)
                weatherIcon.setImageDrawable(weatherIconDrawable)
                weatherIcon.alpha = weatherIconOpacity
                weatherSkeleton.alpha = weatherIconOpacity
                weatherLoading.alpha = weatherIconOpacity
                viewBinding.allOnOneWeatherInfoLayout.setBackgroundResource(backgroundDrawableId)
                weatherSkeleton.setBackgroundResource(backgroundDrawableId)
                viewBinding.allOnOneMonthAndDay.setTextColor(this.dateColor)
                viewBinding.allOnOneDayOfTheWeek.setTextColor(this.dateColor)
                viewBinding.allOnOneTemperature.setTextColor(temperatureColor)
                viewBinding.allOnOneDustTitle.setTextColor(this.dateColor)
                viewBinding.allOnOneDustInfo.setTextColor(this.dateColor)
                viewBinding.divider.setBackgroundColor(dividerColor)
                viewBinding.allOnOneLastUpdated.setTextColor(this.lastUpdatedColor)
                viewBinding.allOnOneCurrentLocation.setTextColor(this.lastUpdatedColor)
                // Called again because updateNoWeatherText reads dateColor and lastUpdatedColor,
                // which may have just changed. In onAttachedToWindow, updateViews runs before
                // applyTheme, so its styling used the earlier colors.
                updateNoWeatherText()
            }
        }
    }

    /**
     * A point counts as inside when it falls within either click target, the weather info layout
     * or the no-city icon.
     */
    override fun isPointInside(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(
            viewBinding.allOnOneWeatherInfoLayout,
            x,
            y
        ) || UiUtils.isPointInsideView(
            viewBinding.allOnOneNoCityIcon,
            x,
            y
        )
    }

    /**
     * Writes today's date from a default-locale calendar, using the best localized pattern for
     * month name plus day and the full weekday name. The date container gets a description joining
     * both with a comma, so it is read as one item.
     */
    override fun updateDateTime() {
        val instance = Calendar.getInstance()
        val viewBinding = viewBinding

        val bestDateTimePattern =
            DateFormat.format(
                DateFormat.getBestDateTimePattern(
                    Locale.getDefault(),
                    "MMMM d"
                ),
                instance
            )
        val monthDayTextView = viewBinding.allOnOneMonthAndDay
        monthDayTextView.text = bestDateTimePattern
        val dayOfWeek = DateFormat.format("EEEE", instance)
        val dayOfWeekTextView = viewBinding.allOnOneDayOfTheWeek
        dayOfWeekTextView.text = dayOfWeek
        val description = "${monthDayTextView.text}" + ", " + "${dayOfWeekTextView.text}"
        setContentDescriptionSafe(viewBinding.allOnOneDateLayout, description)
    }

    /**
     * With the loading or no-city icon visible, the message uses the last-updated color and the
     * with-icon size; a text-only message uses the date color and the text-only size. Unit 0 is
     * COMPLEX_UNIT_PX, matching the pixel values that getDimension returns.
     */
    fun updateNoWeatherText() {
        val viewBinding = viewBinding
        if (viewBinding.allOnOneWeatherLoadingIcon.visibility == VISIBLE || viewBinding.allOnOneNoCityIcon.visibility == VISIBLE) {
            viewBinding.allOnOneNoWeatherText.setTextColor(this.lastUpdatedColor)
            viewBinding.allOnOneNoWeatherText.setTextSize(
                0,
                resources.getDimension(DimensionIds.all_on_one_no_weather_text_with_icon)
            )
        } else {
            viewBinding.allOnOneNoWeatherText.setTextColor(this.dateColor)
            viewBinding.allOnOneNoWeatherText.setTextSize(
                0,
                resources.getDimension(DimensionIds.all_on_one_no_weather_text_only)
            )
        }
    }

    /**
     * Refresh order on attach is weather data, then date, then theme. applyTheme runs last so its
     * colors and icon opacity override what the first updateViews applied.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViews(presenter.getWeatherData())
        updateDateTime()
        applyTheme(context.theme)
    }

    /**
     * Drops any pending delayed task before detaching.
     */
    public override fun onDetachedFromWindow() {
        removeCallbacks(hideTemperatureTask)
        super.onDetachedFromWindow()
    }

    /**
     * The layer argument is ignored; the date texts, info layout and no-weather layout are always
     * reset to fully opaque.
     */
    override fun setContentAlpha(layer: Int) {
        val viewBinding = viewBinding
        viewBinding.allOnOneMonthAndDay.alpha = 1.0f
        viewBinding.allOnOneDayOfTheWeek.alpha = 1.0f
        viewBinding.allOnOneWeatherInfoLayout.alpha = 1.0f
        viewBinding.allOnOneNoWeatherLayout.alpha = 1.0f
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo(
            TAG,
            "setActivated() : $activated"
        )
        // Only activation refreshes; deactivation leaves the content as it is. Here the date is
        // written before the weather, the reverse of the attach order.
        if (activated) {
            updateDateTime()
            updateViews(presenter.getWeatherData())
        }
    }

    companion object {
        private const val TAG: String = "AllOnOneMonthlyWeatherLayout"

        const val DEFAULT_INDEX = 0
    }
}
