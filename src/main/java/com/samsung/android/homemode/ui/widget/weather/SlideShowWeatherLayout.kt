/*
 * Shows a clock/date block and a current-weather block side by side, each switched on or off by
 * the "content_clock" and "content_weather" preferences. updateVisibility copies those settings
 * into clockVisibility and weatherVisibility. updateDateTime and updateViews return early unless
 * their own block is VISIBLE, so every refresh path (setActivated, onPrefChanged) calls
 * updateVisibility first. Weather data comes from the inherited presenter. onAttachedToWindow
 * registers that presenter, a jump manager, a layout listener and a preference listener;
 * onDetachedFromWindow removes the preference listener and clears the icons.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import app.home.binding.SlideShowWeatherBinding
import app.settings.ClickDispatcher
import app.ui.listeners.GlobalLayoutListener
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.resources.DimensionIds
import app.resources.Strings
import app.resources.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.weather.WeatherData
import weather2.BaseWeatherWidget
import weather2.WeatherJumpManager

class SlideShowWeatherLayout(context: Context, attrs: AttributeSet?) :
    BaseWeatherWidget(context, attrs, 0, "SlideShowWeatherLayout"), PrefChangeListener {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this view
     * and binding.root is what the root-level constraint changes act on.
     */
    val binding: SlideShowWeatherBinding

    /**
     * Both fields start VISIBLE until updateVisibility first reads the settings; after that each
     * holds only VISIBLE or GONE.
     */
    private var clockVisibility = DEFAULT_VISIBILITY
    private var weatherVisibility = DEFAULT_VISIBILITY

    init {
        // One dispatcher instance serves all three click targets below, the same areas that
        // isPointInside tests.
        val clickListener = ClickDispatcher(18, this)
        binding = SlideShowWeatherBinding.inflate(LayoutInflater.from(context), this, true)
        binding.weatherInformationLayout.setOnClickListener(clickListener)
        binding.lastUpdatedLayout.setOnClickListener(clickListener)
        binding.noCityIcon.setOnClickListener(clickListener)
    }

    /**
     * Cloning timeDateLayout copies its current constraints, so only the start edge of time_layout
     * changes. A 12-hour clock at hour 9 gets the configured start margin; hour 9 on a 24-hour
     * clock, or hour 11 in either format, gets 0.
     */
    private fun setClockLayoutParams(hour: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.timeDateLayout)
        if (hour < 10 && !DateFormat.is24HourFormat(context)) {
            constraintSet.connect(
                ViewIds.time_layout,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                resources.getDimensionPixelSize(DimensionIds.slide_show_clock_text_margin_start)
            )
        } else {
            constraintSet.connect(
                ViewIds.time_layout,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0
            )
        }
        constraintSet.applyTo(binding.timeDateLayout)
    }

    /**
     * startMargin is used only in the branch where the weather block is tied to the clock block;
     * in the clock-hidden case the margin comes from a fixed dimension instead.
     */
    private fun setDefaultWeatherLayoutParams(startMargin: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        // Weather shown without the clock: anchor the widget to the parent instead of the clock
        if (clockVisibility == GONE && weatherVisibility == VISIBLE) {
            constraintSet.constrainHeight(ViewIds.weather_widget_layout, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(
                ViewIds.weather_widget_layout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                resources.getDimensionPixelSize(DimensionIds.weather_widget_margin_start_without_clock)
            )
            constraintSet.connect(
                ViewIds.weather_widget_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
        } else {
            // MATCH_CONSTRAINT height, with top and bottom tied to time_date_layout, makes the
            // weather block exactly as tall as the clock block beside it.
            constraintSet.constrainHeight(ViewIds.weather_widget_layout, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.connect(
                ViewIds.weather_widget_layout,
                ConstraintSet.START,
                ViewIds.time_date_layout,
                ConstraintSet.END,
                startMargin
            )
            constraintSet.connect(
                ViewIds.weather_widget_layout,
                ConstraintSet.BOTTOM,
                ViewIds.time_date_layout,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                ViewIds.weather_widget_layout,
                ConstraintSet.TOP,
                ViewIds.time_date_layout,
                ConstraintSet.TOP
            )
        }
        constraintSet.applyTo(binding.root)
    }

    /**
     * Nothing changes while the weather block is hidden. Unavailable data switches to the
     * no-weather state with its own start margin. Otherwise the normal views are filled in and the
     * accessibility description is rebuilt.
     */
    override fun updateViews(weatherData: WeatherData) {
        HomeModeLog.logInfo(
            "SlideShowWeatherLayout",
            "updateViews() - weatherData : $weatherData, weatherVisibility : $weatherVisibility"
        )
        if (weatherVisibility != VISIBLE) {
            return
        }

        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            super.showNoWeatherState(weatherData.dataState, binding.cityLoadingIcon, binding.noCityIcon, binding.noWeatherText, binding.noWeatherLayout)
            setDefaultWeatherLayoutParams(resources.getDimensionPixelSize(DimensionIds.no_weather_margin_start_with_clock))
            binding.weatherInformationLayout.visibility = GONE
            // INVISIBLE keeps the row's layout space while the clock is showing, and GONE drops it
            // when the weather block stands alone.
            binding.lastUpdatedLayout.visibility = if (clockVisibility != GONE) INVISIBLE else GONE
            return
        }

        setDefaultWeatherLayoutParams(resources.getDimensionPixelSize(DimensionIds.weather_margin_start_with_clock))
        binding.noWeatherLayout.visibility = GONE
        binding.weatherInformationLayout.visibility = VISIBLE
        binding.lastUpdatedLayout.visibility = VISIBLE

        SenderUtils.setLocationIcon(context, binding.locationIcon, true)

        val location = getLocationText(weatherData)
        binding.currentLocation.text = location

        val iconResId = SenderUtils.getWeatherIconResId(
            weatherData.convertedIconNum, 1, weatherData.isDaytime(System.currentTimeMillis()), true
        )
        binding.weatherCurrentIcon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, iconResId, null)
        )

        val weatherTemp = SenderUtils.formatTemperature(weatherData.currentTemp)
        binding.weatherCurrentTemperature.text = weatherTemp

        val updatedTime = UiUtils.getUpdatedTimeString(context, weatherData.updatedTime)
        binding.lastUpdated.text = updatedTime

        // Only when dust info exists is last_updated_layout pinned to the bottom of the weather
        // block with the dust-specific margin.
        if (SenderUtils.hasDustInfo(weatherData)) {
            SenderUtils.setDustText(context, binding.weatherDustInfo, weatherData)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.weatherWidgetLayout)
            constraintSet.connect(
                ViewIds.last_updated_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(DimensionIds.last_updated_margin_bottom_with_dust)
            )
            constraintSet.applyTo(binding.weatherWidgetLayout)
        } else {
            binding.weatherDustInfo.visibility = GONE
        }

        // The spoken description reuses the texts just set and adds the update time as a localized
        // "MMMM d" date plus the device time format.
        val currentLocationText = binding.currentLocation.text
        val currentTemperatureText = binding.weatherCurrentTemperature.text
        val weatherDescription = weatherData.iconName
        val lastUpdatedText = context.getString(Strings.last_updated)
        val date = Date(weatherData.updatedTime)
        val time = DateFormat.getTimeFormat(context).format(date)
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d")
        var dateString = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
        dateString += ", $time"
        val doubleTapInfo = context.getString(Strings.double_tap_for_more_information)
        setContentDescriptionSafe(
            binding.weatherWidgetLayout,
            "$currentLocationText, $currentTemperatureText, $weatherDescription, $lastUpdatedText, $dateString, $doubleTapInfo"
        )
    }

    /**
     * Returns true when the point falls in any of the three clickable areas: information, no-city
     * icon or last-updated row.
     */
    override fun isPointInside(x: Float, y: Float): Boolean {
        if (!UiUtils.isPointInsideView(binding.weatherInformationLayout, x, y)
            && !UiUtils.isPointInsideView(binding.noCityIcon, x, y)
            && !UiUtils.isPointInsideView(binding.lastUpdatedLayout, x, y)
        ) {
            return false
        }
        return true
    }

    override fun onPrefChanged(key: String) {
        // Visibility is refreshed first so the early returns in updateDateTime and updateViews
        // read the new setting.
        if (key == "content_clock" || key == "content_weather") {
            updateVisibility()
            updateDateTime()
            updateViews(presenter.getWeatherData())
        }
    }

    /**
     * Each text view is rewritten and re-measured only when its string actually changed, so
     * repeated calls within the same minute skip the layout work.
     */
    override fun updateDateTime() {
        if (clockVisibility != VISIBLE) {
            return
        }

        val calendar = Calendar.getInstance()
        val hourStr = UiUtils.formatHourPadded(calendar)
        val minStr = UiUtils.formatMinutePadded(calendar)

        if (binding.clockHourTextView.text != hourStr) {
            binding.clockHourTextView.text = hourStr
            val hour = hourStr.toInt()
            // Hours 10 to 19, and hour 1 on a 12-hour clock, get no extra letter spacing; all
            // others get 0.03. For example, 15 gives 0.0 and 9 gives 0.03.
            binding.clockHourTextView.letterSpacing =
                if (hour in 10..<20 || hour == 1 && !DateTimeChangeManager.is24HourFormat) 0.0f else 0.03f
            binding.clockHourTextView.requestLayout()
            // measure(0, 0) passes an UNSPECIFIED spec, so measuredWidth is the text's natural
            // width; the width is pinned to that plus the end padding.
            binding.clockHourTextView.measure(0, 0)
            val v: ViewGroup.LayoutParams = binding.clockHourTextView.layoutParams
            v.width = binding.clockHourTextView.measuredWidth +
                    binding.clockHourTextView.context.resources.getDimensionPixelSize(
                        DimensionIds.text_view_padding_end
                    )
            // Re-applies the hour-dependent start margin, since whether the hour has one digit can
            // change only when the hour text changes.
            setClockLayoutParams(hour)
        }

        if (binding.clockMinTextView.text != minStr) {
            binding.clockMinTextView.text = minStr
            val min = minStr.toInt()
            // Same rule as the hour without the 12-hour exception: 15 gives 0.0 spacing, while 07
            // or 42 give 0.03.
            binding.clockMinTextView.letterSpacing = if (min !in 10..<20) 0.03f else 0.0f
            binding.clockMinTextView.measure(0, 0)
            val v: ViewGroup.LayoutParams = binding.clockMinTextView.layoutParams
            v.width = binding.clockMinTextView.measuredWidth +
                    binding.clockMinTextView.context.resources.getDimensionPixelSize(
                        DimensionIds.text_view_padding_end
                    )
        }

        val dateString = UiUtils.formatDate(calendar, context)
        if (binding.dateTextView.text != dateString) {
            binding.dateTextView.text = dateString
        }

        // The block's description is built separately from the visible texts: full weekday name,
        // localized month and day, and the time formatted from the 24-hour hour.
        val day = android.text.format.DateFormat.format("EEEE", calendar)
        val date = android.text.format.DateFormat.format(
            android.text.format.DateFormat.getBestDateTimePattern(
                Locale.getDefault(), "MMMM d"
            ), calendar
        )
        val time = UiUtils.formatTime(context, UiUtils.getHour24(calendar), calendar[Calendar.MINUTE])
        setContentDescriptionSafe(binding.timeDateLayout, "$day, $date. $time")
    }

    fun updateVisibility() {
        // Captured before the settings are re-read, so the check further down can tell that the
        // layout went from showing nothing to showing something.
        val wasHidden = clockVisibility != VISIBLE && weatherVisibility != VISIBLE
        clockVisibility = if (DailyBoardSettings.isContentClock()) VISIBLE else GONE
        weatherVisibility = if (DailyBoardSettings.isContentWeather()) VISIBLE else GONE
        binding.timeDateLayout.visibility = clockVisibility
        binding.weatherInformationLayout.visibility = weatherVisibility
        binding.lastUpdatedLayout.visibility = weatherVisibility
        // The no-weather layout is hidden here and shown again only by updateViews when data is
        // unavailable.
        binding.noWeatherLayout.visibility = GONE

        HomeModeLog.logInfo(
            "SlideShowWeatherLayout",
            "setContentVisibility() clockVisibility = $clockVisibility weatherVisibility = $weatherVisibility"
        )

        // A jump refresh is scheduled only when the view is activated and a block has just become
        // visible. When both blocks are hidden, any pending reset is cancelled and the jump count
        // goes back to 0.
        if (wasHidden && this.isActivated && (clockVisibility == VISIBLE || weatherVisibility == VISIBLE)) {
            presenter.scheduleJumpRefresh(false)
        } else {
            if (clockVisibility != VISIBLE && weatherVisibility != VISIBLE) {
                val jumpManager = presenter.jumpManager
                if (jumpManager != null) {
                    jumpManager.handler.removeCallbacks(jumpManager.resetRunnable)
                    jumpManager.jumpCount = 0
                }
            }
        }
    }

    /**
     * Applies fixed start and bottom padding, then registers the presenter only once. A new jump
     * manager is created only outside multi-window mode and only when the presenter has a view;
     * any previous manager is reset before it is replaced.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val padding = resources.getDimensionPixelSize(
            DimensionIds.weather_date_main_layout_padding_start)
        setPaddingRelative(
            padding, paddingTop, paddingEnd, resources.getDimensionPixelSize(DimensionIds.weather_date_main_layout_padding_bottom)
        )
        if (!presenter.isRegistered) {
            presenter.registerView(this)

            if (!isMultiWindowMode()) {
                val jumpManager = WeatherJumpManager(context)
                if (presenter.view == null) {
                    HomeModeLog.logDebug("WeatherPresenter", "initializeJumpManager() view is null. Need to initialize presenter first.")
                } else {
                    val oldJumpManager = presenter.jumpManager
                    oldJumpManager?.reset()
                    jumpManager.targetView = presenter.view as View
                    presenter.jumpManager = jumpManager
                }
            }
            // Calling setActivated again with the current state runs the refresh that it skipped
            // while the presenter was still unregistered.
            setActivated(this.isActivated)
        }

        // Registers the layout and preference listeners on every attach; the preference listener
        // is removed in onDetachedFromWindow.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(this, 3)
        )
        // Subscribes only to the two keys that onPrefChanged acts on.
        PrefRepository.addListener(this, "content_clock", "content_weather")
    }

    override fun onDetachedFromWindow() {
        PrefRepository.removeListener(this)
        // Every icon drawable is cleared before the base class handles the detach.
        binding.weatherCurrentIcon.setImageBitmap(null)
        binding.locationIcon.setImageBitmap(null)
        binding.cityLoadingIcon.setImageBitmap(null)
        binding.noCityIcon.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any visibility change reschedules the jump refresh while at least one block shows and
        // the view is activated; otherwise the jump manager's default orientation padding is
        // restored.
        if (this.isActivated && (clockVisibility == VISIBLE || weatherVisibility == VISIBLE)) {
            presenter.scheduleJumpRefresh(true)
        } else {
            presenter.jumpManager?.setOrientationDefaultPaddingSet()
        }
    }

    /**
     * Does nothing beyond logging until the presenter is registered. Activation runs the full
     * refresh in the order visibility, clock, weather, then schedules a jump refresh if anything
     * is visible. Deactivation cancels the pending reset and zeroes the jump count, as
     * updateVisibility does when both blocks are hidden.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo("SlideShowWeatherLayout", "setActivated : $activated")
        if (!presenter.isRegistered) {
            HomeModeLog.logInfo("SlideShowWeatherLayout", "setActivated() : presenter is not initialized")
            return
        }

        if (activated) {
            updateVisibility()
            updateDateTime()
            updateViews(presenter.getWeatherData())
            if (clockVisibility == VISIBLE || weatherVisibility == VISIBLE) {
                presenter.scheduleJumpRefresh(false)
            }
        } else {
            val jumpManager = presenter.jumpManager
            if (jumpManager != null) {
                jumpManager.handler.removeCallbacks(jumpManager.resetRunnable)
                jumpManager.jumpCount = 0
            }
        }
    }

    companion object {
        const val DEFAULT_VISIBILITY = View.VISIBLE
    }
}
