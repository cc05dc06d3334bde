/*
 * Shows the current weather, temperature, location and optional dust level as one card, driven by
 * weather data that a presenter inherited from the base widget supplies. Attaching, becoming
 * visible or being activated pulls that data and passes it to updateViews, which either swaps in
 * the no-weather page through showError or fills the card and its spoken description.
 * updateDustInfo records whether dust data exists, and both the constraint chain in
 * updateCurrentLocationLayout and the margins in updateMargins read that flag.
 * updateLayoutForOrientation stacks the two halves vertically in portrait and places them side by
 * side otherwise. Theme colours and icon opacity come from applyTheme and are reapplied whenever
 * the icon changes.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.homemode.R
import analytics.AppUtils
import app.log.HomeModeLog
import app.weather.WeatherData
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import weather2.BaseWeatherWidget

class SequentiallyType4WeatherWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseWeatherWidget(
        context, attrs, defStyleAttr, TAG
    ), View.OnClickListener {
    val currentLocationIcon: ImageView
    private val currentWeatherIcon: ImageView
    private val currentTemperatureText: TextView
    private val currentLocationText: TextView
    private val pageNoWeatherLayout: LinearLayout
    private val noWeatherText: TextView
    private val noCityIcon: ImageView
    private val cityLoadingIcon: ImageView
    private val dustInfoText: TextView
    private val dustTitleText: TextView
    private val cpWidget: WeatherCpType4Widget

    private val weatherAreaLayout: ConstraintLayout
    private val weatherBasicInfoLayout: ConstraintLayout
    private val currentLocationLayout: ConstraintLayout
    private val currentLocationDustInfoLayout: ConstraintLayout
    /**
     * Only updateDustInfo sets this flag. Because it starts false, the margins applied from init
     * use the no-dust values until an orientation change runs updateMargins again.
     */
    private var hasDustInfo: Boolean = false
    private val currentWeatherText: TextView
    /**
     * A negative value means no icon type has been received yet, and updateWeatherIcon then leaves
     * the icon untouched.
     */
    private var weatherIconType = -1
    private var isDaytime = true

    init {
        // The layout must be inflated before any lookups below. requireViewById throws if an id is
        // not present in it.
        inflate(context, R.layout.seq_type4_weather_widget, this)

        weatherAreaLayout = requireViewById<ConstraintLayout>(R.id.weather_area_layout)
        weatherBasicInfoLayout = requireViewById<ConstraintLayout>(R.id.weather_basic_info_layout)
        currentWeatherIcon = requireViewById<ImageView>(R.id.weather_current_weather_icon)
        currentTemperatureText = requireViewById<TextView>(R.id.weather_current_temperature_txt)
        currentLocationDustInfoLayout = requireViewById<ConstraintLayout>(R.id.weather_current_location_dust_info_layout)
        currentLocationLayout = requireViewById<ConstraintLayout>(R.id.weather_current_location_layout)
        currentLocationIcon = requireViewById<ImageView>(R.id.weather_current_location_icon)
        currentLocationText = requireViewById<TextView>(R.id.weather_current_location)
        currentWeatherText = requireViewById<TextView>(R.id.weather_current_weather_text)
        cpWidget = requireViewById<WeatherCpType4Widget>(R.id.weather_cp_widget)

        pageNoWeatherLayout = requireViewById<LinearLayout>(R.id.page_no_weather_layout)
        noWeatherText = requireViewById<TextView>(R.id.no_weather_text)
        noCityIcon = requireViewById<ImageView>(R.id.no_city_icon)
        cityLoadingIcon = requireViewById<ImageView>(R.id.city_loading_icon)
        dustInfoText = requireViewById<TextView>(R.id.weather_dust_info)
        dustTitleText = requireViewById<TextView>(R.id.weather_dust_title)

        // All three targets share onClick, which reads the clicked id only to choose the logged
        // detail.
        weatherAreaLayout.setOnClickListener(this)
        noCityIcon.setOnClickListener(this)
        cityLoadingIcon.setOnClickListener(this)

        // Applies the constraints and margins for the starting orientation. Later changes arrive
        // through onLayerChanged.
        updateLayoutForOrientation(getResources().getConfiguration().orientation)
    }

    /**
     * The value is passed straight through as an orientation. Only
     * Configuration.ORIENTATION_PORTRAIT selects the stacked layout, and any other value takes the
     * side-by-side branch.
     */
    override fun onLayerChanged(layer: Int) {
        updateLayoutForOrientation(layer)
    }

    /**
     * The base class gets the no-weather views to fill in. The weather area is hidden here and
     * only shown again by showWeatherLayout.
     */
    fun showError(dataState: Int) {
        showNoWeatherState(dataState, cityLoadingIcon, noCityIcon, noWeatherText, pageNoWeatherLayout)
        weatherAreaLayout.setVisibility(GONE)
    }

    override fun applyTheme(theme: Resources.Theme) {
        val outValue = TypedValue()
        // If the theme does not define this attribute, colours, ripples and opacity stay as they
        // are, and only the provider widget below is re-themed.
        if (theme.resolveAttribute(R.attr.weatherType4Theme, outValue, true)) {
            val array = getContext().obtainStyledAttributes(
                outValue.resourceId, R.styleable.SequentiallyType4WeatherWidget
            )
            // The default of -0x1 is the colour int 0xFFFFFFFF, which is opaque white.
            val textColor = array.getColor(
                R.styleable.SequentiallyType4WeatherWidget_weatherTextColor, -0x1
            )
            // The typed array is recycled as soon as the single colour has been read, because
            // nothing else is taken from it.
            array.recycle()

            currentTemperatureText.setTextColor(textColor)
            currentLocationText.setTextColor(textColor)
            currentWeatherText.setTextColor(textColor)
            currentLocationIcon.setColorFilter(textColor)
            dustTitleText.setTextColor(textColor)
            dustInfoText.setTextColor(textColor)

            var layoutRipple = R.drawable.ripple_effect_light_opacity_20
            // Only the light weather style keeps icons at full opacity with the light ripple.
            // Every other resolved style gets an opacity of 0.8 and the dark ripple.
            if (outValue.resourceId == R.style.Theme_Light_Weather_Type4) {
                weatherIconOpacity = 1.0f
            } else {
                weatherIconOpacity = 0.8f
                layoutRipple = R.drawable.ripple_effect_dark_opacity_20
            }
            weatherAreaLayout.setBackgroundResource(layoutRipple)
            noCityIcon.setBackgroundResource(layoutRipple)
            // updateWeatherIcon reapplies weatherIconOpacity, so a later icon change keeps the
            // themed opacity.
            currentWeatherIcon.setAlpha(weatherIconOpacity)
            noCityIcon.setAlpha(weatherIconOpacity)
            cityLoadingIcon.setAlpha(weatherIconOpacity)
        }

        cpWidget.applyTheme(theme)
    }

    /**
     * The location row is rebuilt from the current constraints of its parent. With dust data, the
     * dust text and the location row are tied to each other in a two-way chain with no gap.
     * Without it, the row hangs below the weather text, offset by a dimension resource.
     */
    fun updateCurrentLocationLayout() {
        val set = ConstraintSet()

        set.clone(currentLocationDustInfoLayout)
        if(hasDustInfo) {
            set.connect(
                currentLocationLayout.getId(), ConstraintSet.TOP, dustInfoText.getId(),
                ConstraintSet.BOTTOM, 0
            )
            set.connect(
                dustInfoText.getId(), ConstraintSet.BOTTOM, currentLocationLayout.getId(),
                ConstraintSet.TOP
            )
        } else {
            val marginTop = resources
                .getDimensionPixelSize(R.dimen.page_weather_type4_current_location_layout_marginTop)
            set.connect(
                currentLocationLayout.getId(), ConstraintSet.TOP, currentWeatherText.getId(),
                ConstraintSet.BOTTOM, marginTop
            )
        }
        set.applyTo(currentLocationDustInfoLayout)
    }

    /**
     * Both branches rewrite the same five anchors: the end and bottom of the basic-info block, and
     * the top, start and bottom of the location/dust block. Because of this, switching in either
     * direction fully replaces what the other branch set, while every other constraint cloned from
     * the layout is kept.
     */
    fun updateLayoutForOrientation(orientation: Int) {
        val set = ConstraintSet()
        set.clone(weatherAreaLayout)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val parentEndMargin = resources
                .getDimensionPixelSize(R.dimen.page_weather_type4_weather_basic_layout_marginEnd)
            set.connect(
                weatherBasicInfoLayout.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END, parentEndMargin
            )
            set.connect(
                weatherBasicInfoLayout.id, ConstraintSet.BOTTOM,
                currentLocationDustInfoLayout.id, ConstraintSet.TOP
            )
            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.TOP, weatherBasicInfoLayout.id,
                ConstraintSet.BOTTOM
            )

            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
        } else {
            val marginEnd = resources
                .getDimensionPixelSize(R.dimen.page_weather_type4_weather_basic_layout_marginEnd)
            // In landscape the basic-info block ends where the location/dust block starts, so the
            // two sit in one row separated by the end margin.
            set.connect(
                weatherBasicInfoLayout.id, ConstraintSet.END,
                currentLocationDustInfoLayout.id, ConstraintSet.START, marginEnd
            )
            val marginBottom = resources
                .getDimensionPixelSize(R.dimen.page_weather_type4_weather_basic_layout_marginBottom)
            set.connect(
                weatherBasicInfoLayout.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, marginBottom
            )

            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.START,
                weatherBasicInfoLayout.id, ConstraintSet.END
            )
            set.connect(
                currentLocationDustInfoLayout.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
        }
        set.applyTo(weatherAreaLayout)
        // updateMargins checks the resources configuration rather than the argument here, so the
        // margins follow the device orientation even when the constraints were chosen from a
        // passed-in value.
        updateMargins()
    }

    /**
     * This method is called on attach, visibility changes and activation, so it has to leave the
     * card in a correct state from any previous state.
     */
    override fun updateViews(weatherData: WeatherData) {
        HomeModeLog.logError("SequentiallyType4WeatherWidget", "updateViews")
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            // Returning early leaves the previous text and icon in the hidden weather area
            // untouched.
            showError(weatherData.dataState)
            return
        }

        showWeatherLayout()

        SenderUtils.setLocationIcon(context, currentLocationIcon, false)
        currentLocationText.text = getLocationText(weatherData)

        // The icon type and day flag are stored so that updateWeatherIcon can redraw the icon
        // later without needing the data object.
        weatherIconType = weatherData.convertedIconNum
        // Day or night is judged against the current clock.
        isDaytime = weatherData.isDaytime(System.currentTimeMillis())
        updateWeatherIcon()

        val context: Context = getContext()
        // This call also decides whether currentWeatherText is visible, because dust text replaces
        // the weather text in the same spot.
        updateDustInfo(context, weatherData)

        currentTemperatureText.setText(
            SenderUtils.formatTemperature(weatherData.currentTemp)
        )
        currentWeatherText.setText(weatherData.weatherText)

        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        // The location is read back from the view, so the description matches what is displayed,
        // not the raw data.
        val currentLocation = currentLocationText.getText()
        val currentTemperature = currentTemperatureText.getText()
        val weatherText = weatherData.weatherText
        val lastUpdatedLabel = context.getString(R.string.last_updated)
        val lastUpdatedTimes = UiUtils.getUpdatedTimeString(context, weatherData.updatedTime)
        val tapDescription = context.getString(R.string.double_tap_for_more_information)
        // The parts are joined with commas, for example "Home, 21°, Cloudy, Last updated, 10
        // minutes ago, Double tap for more information", with the last two labels coming from
        // string resources.
        setContentDescriptionSafe(
            this, ("$currentLocation, " +
                    "$currentTemperature, " +
                    "$weatherText, " +
                    "$lastUpdatedLabel, " +
                    "$lastUpdatedTimes, " +
                    tapDescription)
        )
    }

    /**
     * This registers the view first if needed, then resets errorStringResId to -1. Only data
     * states 13 and 14 report unavailable, each with its own error string. Every other state
     * returns true, including states that updateViews sends to showError.
     */
    public fun isAvailable2(): Boolean {
        if (!presenter.isRegistered) {
            presenter.registerView(this)
        }
        val weatherData = presenter.getWeatherData()
        var isAvailable = true
        errorStringResId = -1

        when (weatherData.dataState) {
            13 -> {
                isAvailable = false
                errorStringResId = R.string.weather_error_no_network
            }

            14 -> {
                isAvailable = false
                errorStringResId = R.string.weather_error_no_location
            }
        }
        HomeModeLog.logError(
            "SequentiallyType4WeatherWidget", "isAvailable() weatherData.getDataState() = " + weatherData.dataState + " result = " + isAvailable
        )
        return isAvailable
    }

    /**
     * Bitmaps are dropped on detach. The placeholder icons are restored by setPlaceholderIcons the
     * next time the view is attached.
     */
    public fun clearImages() {
        currentLocationIcon.setImageBitmap(null)
        currentWeatherIcon.setImageBitmap(null)
        noCityIcon.setImageBitmap(null)
        cityLoadingIcon.setImageBitmap(null)
    }

    public fun releasePresenter() {
        if (presenter.isRegistered) {
            presenter.unregister()
        }
    }

    /**
     * Hits are checked in order: the weather area, the two placeholder icons, and finally the
     * provider widget's own onFling check.
     */
    override fun isPointInside(x: Float, y: Float): Boolean {
        if (UiUtils.isPointInsideView(weatherAreaLayout, x, y)) {
            return true
        }
        if (UiUtils.isPointInsideView(noCityIcon, x, y)) {
            return true
        }
        if (UiUtils.isPointInsideView(cityLoadingIcon, x, y)) {
            return true
        }
        if (cpWidget.onFling(x, y)) {
            return true
        }
        return false
    }

    public fun updateWeatherIcon() {
        if (weatherIconType >= 0) {
            val drawable = ResourcesCompat.getDrawable(
                getResources(),
                SenderUtils.getWeatherIconResId(
                    weatherIconType, 6, isDaytime, true
                ),
                null
            )
            // If no drawable resolves, the previous icon stays in place. When one does, the themed
            // opacity is applied again, because the new drawable replaces the old one.
            if (drawable != null) {
                currentWeatherIcon.setImageDrawable(drawable)
                currentWeatherIcon.setAlpha(weatherIconOpacity)
            }
        }
    }

    fun updateDustInfo(
        context: Context,
        weatherData: WeatherData
    ) {
        // The flag must be stored before updateCurrentLocationLayout runs, because that method
        // reads it to choose the chain.
        hasDustInfo = SenderUtils.hasDustInfo(weatherData)
        updateCurrentLocationLayout()

        if (hasDustInfo) {
            dustTitleText.visibility = View.VISIBLE
            dustTitleText.text = weatherData.dustTypeText
            dustInfoText.visibility = View.VISIBLE
            dustInfoText.text = SenderUtils.getDustLevelText(context, weatherData)
            currentWeatherText.setVisibility(View.GONE)
        } else {
            dustInfoText.setVisibility(View.GONE)
            dustTitleText.setVisibility(View.GONE)
            currentWeatherText.setVisibility(View.VISIBLE)
        }
    }

    /**
     * In portrait, the location/dust block gets equal top and bottom margins from one of two
     * dimensions, chosen by hasDustInfo, and the weather area gets no bottom margin. Otherwise,
     * the block's margins are zeroed and the no-dust dimension moves to the weather area's bottom
     * margin instead. The casts throw ClassCastException if the parents are not a ConstraintLayout
     * and a RelativeLayout.
     */
    fun updateMargins() {
        val currentLocationDustInfoLayoutParams =
            (currentLocationDustInfoLayout.layoutParams as ConstraintLayout.LayoutParams)
        val weatherAreaLayoutParams =
            (weatherAreaLayout.layoutParams as RelativeLayout.LayoutParams)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (hasDustInfo) {
                val currentLocationDustInfoLayoutMarginWithDust = resources
                    .getDimensionPixelSize(
                        R.dimen.page_weather_type4_current_location_dust_layout_with_dust_margin
                    )
                currentLocationDustInfoLayoutParams.topMargin =
                    currentLocationDustInfoLayoutMarginWithDust
                currentLocationDustInfoLayoutParams.bottomMargin =
                    currentLocationDustInfoLayoutMarginWithDust
            } else {
                val currentLocationDustInfoLayoutMargin = resources
                    .getDimensionPixelSize(R.dimen.page_weather_type4_current_location_dust_layout_margin)
                currentLocationDustInfoLayoutParams.topMargin =
                    currentLocationDustInfoLayoutMargin
                currentLocationDustInfoLayoutParams.bottomMargin =
                    currentLocationDustInfoLayoutMargin
            }

            weatherAreaLayoutParams.bottomMargin = 0
        } else {
            currentLocationDustInfoLayoutParams.topMargin = 0
            currentLocationDustInfoLayoutParams.bottomMargin = 0

            val weatherAreaLayoutMarginBottom = resources
                .getDimensionPixelSize(R.dimen.page_weather_type4_current_location_dust_layout_margin)
            weatherAreaLayoutParams.bottomMargin = weatherAreaLayoutMarginBottom
        }
        // Setting the modified params again makes the margin changes take effect.
        weatherAreaLayout.setLayoutParams(weatherAreaLayoutParams)
        currentLocationDustInfoLayout.setLayoutParams(currentLocationDustInfoLayoutParams)
    }

    fun setPlaceholderIcons() {
        noCityIcon.setImageResource(R.drawable.dailyboard_weather_ic_dark_oobe_big_mtrl)
        cityLoadingIcon.setImageResource(R.drawable.dailyboard_weather_ic_dark_loading_big_mtrl)
    }

    fun showWeatherLayout() {
        pageNoWeatherLayout.setVisibility(View.GONE)
        weatherAreaLayout.setVisibility(View.VISIBLE)
    }

    /**
     * The view is registered before data is read. Placeholders are set after rendering, because
     * clearImages wiped them on the last detach.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.registerView(this)
        val weatherData = presenter.getWeatherData()
        updateViews(weatherData)
        setPlaceholderIcons()
    }

    override fun onClick(v: View) {
        // Taps are ignored unless the widget is fully opaque, so taps during a fade or while
        // hidden are dropped.
        if (getAlpha() != 1.0f) {
            HomeModeLog.logError("SequentiallyType4WeatherWidget", "onClicked but not visible")
            return
        }

        if (presenter != null) {
            presenter.refreshWeatherIcon()
            // The logged detail is "2" for the no-city icon and "1" for both other click targets.
            AppUtils.insertSALogWithDetail(
                "102", "1011",
                (if ((v.id == R.id.no_city_icon)) "2" else "1")
            )
        }
    }

    /**
     * The view is unregistered before the images are cleared, so no data update can arrive for the
     * view after its bitmaps are gone.
     */
    public override fun onDetachedFromWindow() {
        if (presenter.isRegistered) {
            presenter.unregister()
        }

        clearImages()
        super.onDetachedFromWindow()
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The view only refreshes when both this view and the view whose visibility changed are
        // visible.
        if (getVisibility() == VISIBLE && visibility == View.VISIBLE) {
            val weatherData = presenter.getWeatherData()
            updateViews(weatherData)
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logError("SequentiallyType4WeatherWidget", "setActivated : " + activated)
        // Activation never registers the presenter. It only refreshes once the view is already
        // registered, which happens on attach or in isAvailable2.
        if (!presenter.isRegistered) {
            HomeModeLog.logError("SequentiallyType4WeatherWidget", "setActivated() : presenter is not initialized")
            return
        }

        if (activated) {
            val weatherData = presenter.getWeatherData()
            updateViews(weatherData)
        }
    }

    companion object {
        private const val TAG = "SequentiallyType4WeatherWidget"
    }
}
