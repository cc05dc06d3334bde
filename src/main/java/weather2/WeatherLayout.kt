/*
 * Shows current weather on a page, or a no-city or loading state, and plays a timed show-then-hide
 * sequence around it. A presenter feeds data through updateViews, and the view registers with it
 * on attach, in isSupported and on reset or detach. onAttachedToWindow fills the views, applies
 * the theme and builds an unstarted AnimatorSet; loadAnimated starts it, and loadStatic replays
 * the same timeline (4850 ms icon swap, 8200 ms hide) with posted runnables instead. The fields
 * listener, fadeFinished and animatorSet are shared with WeatherAnimatorListener and
 * WeatherRunnable, which call back into this layout when timers fire.
 */
package weather2

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.log.HomeModeLog
import app.resources.AnimatorIds
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.weather.WeatherData
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import com.samsung.android.homemode.ui.widget.clock.ContentEndListener
import com.samsung.android.homemode.ui.widget.weather.WeatherCpWidget
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.widget.AnimationController
import ui.widget.BaseHomeView

/**
 * Acts as the WeatherCallback that the presenter pushes data to; the weather area, the loading
 * icon and the no-city icon all share one ClickDispatcher built with 15 and this view.
 */
class WeatherLayout(context: Context) : BaseHomeView(context, null, 0), WeatherCallback {
    /**
     * Used to inflate animators, resolve styled attributes and read strings for the life of the
     * view.
     */
    val layoutContext: Context
    val cityLoadingIcon: ImageView
    val contentProviderText: TextView
    val cpWidget: WeatherCpWidget
    val currentLocationIcon: ImageView
    val currentLocationText: TextView
    val currentTemperatureText: TextView
    val dustInfoText: TextView
    /**
     * False while a show sequence is under way and true once the icon has faded out (end of the
     * 4850 ms fade or the static runnable); while false, updateWeatherIcon resets the icon's
     * alpha.
     */
    var fadeFinished = false
    val fadeInterpolator: Interpolator?
    val lastUpdatedLayout: LinearLayout
    /**
     * Controller passed to loadAnimated or loadStatic; asked to startHideAnimation when the hide
     * point arrives, and nulled by start2, stop and the end of the animator set.
     */
    var listener: AnimationController? = null
    /**
     * Built by onAttachedToWindow but only started by loadAnimated; null after cancelAnimatorSet,
     * in which case loadAnimated uses the plain view fade instead.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Type 1 runnable that loadStatic posts at 8200 ms to trigger the hide and then stop.
     */
    val hideContentRunnable: WeatherRunnable
    /**
     * Stays -1 until weather data arrives; updateWeatherIcon does nothing while it is negative.
     */
    var weatherIconCode: Int
    /**
     * Written by isSupported: -1 when no error applies, otherwise the string for the error state
     * found.
     */
    var errorStringId: Int
    val noCityIcon: ImageView
    val noWeatherLayout: LinearLayout

    val noWeatherText: TextView
    val weatherAreaLayout: ConstraintLayout
    /**
     * Holds the weather data and calls updateViews on the registered view.
     */
    val weatherDataHolder: WeatherPresenter?

    val weatherIcon: ImageView
    val weatherInfoFrame: FrameLayout

    /**
     * Type 0 runnable that loadStatic posts at 4850 ms to swap the icon out for the temperature.
     */
    val enableFadeRunnable: WeatherRunnable

    /**
     * Derived from the resolved theme in applyTheme; picks light or dark drawables and a full or
     * 0.6 alpha for icons.
     */
    var isLightTheme: Boolean

    /**
     * Taken from the data at update time so the icon shows its day or night variant.
     */
    var isDaytime: Boolean

    init {
        this.layoutContext = context
        this.isLightTheme = true
        this.weatherIconCode = -1
        this.isDaytime = true
        this.errorStringId = -1
        this.enableFadeRunnable = WeatherRunnable(this, 0)
        this.hideContentRunnable = WeatherRunnable(this, 1)
        this.fadeInterpolator = AnimationUtils.loadInterpolator(context,
            InterpolatorIds.weather_view_fade_in_out_interpolator)
        val onClickListener = ClickDispatcher(15, this)
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "init()")
        this.weatherDataHolder = WeatherPresenter(context)
        // Must run before the requireViewById calls, which need the inflated children.
        inflate(context, Layout.page_sequential_type1_weather, this)
        this.weatherInfoFrame = requireViewById(ViewIds.weather_info_frame)
        this.weatherAreaLayout = requireViewById(ViewIds.weather_area_layout)
        this.weatherIcon = requireViewById(ViewIds.weather_icon)
        this.currentTemperatureText = requireViewById(ViewIds.weather_current_temperature_txt)
        this.currentLocationIcon = requireViewById(ViewIds.weather_current_location_icon)
        this.currentLocationText = requireViewById(ViewIds.weather_current_location)
        this.dustInfoText = requireViewById(ViewIds.weather_dust_info)
        this.cpWidget = requireViewById(ViewIds.weather_cp_widget)
        this.contentProviderText = requireViewById(ViewIds.weather_content_provider)
        this.lastUpdatedLayout = requireViewById(ViewIds.weather_last_updated_layout)
        this.noWeatherLayout = requireViewById(ViewIds.page_no_weather_layout)
        this.noCityIcon = requireViewById(ViewIds.no_city_icon)
        this.cityLoadingIcon = requireViewById(ViewIds.city_loading_icon)
        this.noWeatherText = requireViewById(ViewIds.no_weather_text)
        // The no-city icon has no text next to it, so its description combines the no-city message
        // with the hint to double tap.
        setContentDescriptionSafe(noCityIcon,
            context.getString(Strings.no_city) + ", " + context.getString(
                Strings.double_tap_to_add_city))
        weatherAreaLayout.setOnClickListener(onClickListener)
        cityLoadingIcon.setOnClickListener(onClickListener)
        noCityIcon.setOnClickListener(onClickListener)
    }

    /**
     * Uses the localized city name when SenderUtils finds the data matches the device locale, and
     * nameEng otherwise.
     */
    private fun setCurrentLocationText(weatherData: WeatherData) {
        if (SenderUtils.isWeatherLocaleMatch(layoutContext, weatherData)) {
            currentLocationText.text = weatherData.name
        } else {
            currentLocationText.text = weatherData.nameEng
        }
    }

    private fun setDustView(weatherData: WeatherData) {
        if (SenderUtils.hasDustInfo(weatherData)) {
            SenderUtils.setDustText(layoutContext, dustInfoText, weatherData)
        } else {
            dustInfoText.visibility = GONE
        }
    }

    /**
     * Passing true shows every secondary view at once, as loadStatic needs; passing false, as stop
     * does, hides the whole layout through its own alpha and returns the icon and temperature to
     * their pre-swap state (icon 1.0, or 0.6 on a dark theme, temperature 0).
     */
    private fun setLayoutPropertiesWithoutAnimation(visible: Boolean) {
        if (visible) {
            this.alpha = 1.0f
            lastUpdatedLayout.alpha = 1.0f
            contentProviderText.alpha = 1.0f
            // Same call the type 1 listener makes when the animated path begins.
            cpWidget.updateLogoPosition()
            currentLocationIcon.alpha = 1.0f
            currentLocationText.alpha = 1.0f
            dustInfoText.alpha = 1.0f
            noWeatherLayout.alpha = 1.0f
        } else {
            this.alpha = 0.0f
            val f: Float
            if (!this.isLightTheme) {
                f = 0.6f
            } else {
                f = 1.0f
            }
            weatherIcon.alpha = f
            currentTemperatureText.alpha = 0.0f
        }
    }

    /**
     * Inflates a fresh animator on each call, so each target view gets its own instance; the delay
     * counts from the moment the containing set starts.
     */
    fun createAnimator(view: View?, startDelay: Long, animatorResId: Int): Animator {
        val loadAnimator = AnimatorInflater.loadAnimator(layoutContext, animatorResId)
        loadAnimator.setTarget(view)
        loadAnimator.setStartDelay(startDelay)
        return loadAnimator
    }

    /**
     * Two branches: unavailable data swaps in the no-weather layout and returns early; otherwise
     * the weather area is filled and given an accessibility description.
     */
    override fun updateViews(weatherData: WeatherData) {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "updateViews()")
        if (SenderUtils.isWeatherUnavailable(weatherData)) {
            val weatherDataState = weatherData.dataState
            HomeModeLog.logDebug("SequentialType1WeatherLayout",
                "updateNoWeatherData, weatherDataState = " + weatherDataState)
            var f = 0.6f
            weatherAreaLayout.visibility = GONE
            cpWidget.visibility = GONE
            noCityIcon.visibility = GONE
            noWeatherLayout.visibility = VISIBLE
            noWeatherText.visibility = VISIBLE
            // State 11 shows only the no-city icon, with no loading icon and no message text.
            if (weatherDataState == 11) {
                cityLoadingIcon.visibility = GONE
                noCityIcon.visibility = VISIBLE
                noCityIcon.alpha = if (this.isLightTheme) 1.0f else f
                noWeatherText.visibility = GONE
            } else if (weatherDataState == 13 || weatherDataState == 14 || weatherDataState == 15) {
                // error states keep the views as they are
            } else {
                cityLoadingIcon.visibility = VISIBLE
                cityLoadingIcon.alpha = if (this.isLightTheme) 1.0f else f
                noWeatherText.text = resources.getString(Strings.loading_message)
            }
            // Picks the theme's drawables and alphas for both icons after their visibility is
            // settled.
            updateWeatherIcons()
            // The weather frame is removed from accessibility while no weather is shown and
            // restored in the other branch.
            weatherInfoFrame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            return
        }
        noWeatherLayout.visibility = GONE
        // Visibility is restored only if an earlier no-weather update hid the area; otherwise it
        // is left as it is.
        if (weatherAreaLayout.visibility == GONE) {
            weatherAreaLayout.visibility = VISIBLE
            cpWidget.visibility = VISIBLE
        }
        val context: Context = layoutContext
        SenderUtils.setLocationIcon(context, currentLocationIcon, false)
        setCurrentLocationText(weatherData)
        // Icon code and day flag are stored before updateWeatherIcon, which reads them, and again
        // on a later theme change.
        this.weatherIconCode = weatherData.convertedIconNum
        this.isDaytime = weatherData.isDaytime(System.currentTimeMillis())
        updateWeatherIcon()
        setDustView(weatherData)
        val formatTemperature = SenderUtils.formatTemperature(weatherData.currentTemp)
        currentTemperatureText.text = formatTemperature
        weatherInfoFrame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        // The description is built from the text just written to the views, then the icon name,
        // the last-updated label, the date from the locale's best pattern for month and day, and
        // the time in the device's 12 or 24 hour format.
        val charSequence1 = currentLocationText.getText()
        val charSequence2 = currentTemperatureText.getText()
        val charSequence3 = weatherData.iconName
        val string = context.getString(Strings.last_updated)
        val updatedTime = weatherData.updatedTime
        // updatedTime is read as epoch milliseconds, which is how Date interprets its argument.
        val date = Date(updatedTime)
        val str = DateFormat.getTimeFormat(context).format(date)
        val simpleDateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            "MMMM d"),
            Locale.getDefault())
        setContentDescriptionSafe(weatherInfoFrame,
            charSequence1.toString() + ", " + charSequence2 + ", " + charSequence3 + ", " + string + ", " + simpleDateFormat.format(
                date) + ", " + str + ", " + context.getString(
                Strings.double_tap_for_more_information))
    }

    /**
     * The no-city and loading icons use full alpha on the light theme and 0.6 on the dark one,
     * matching the values updateViews applies.
     */
    fun updateWeatherIcons() {
        if (this.isLightTheme) {
            noCityIcon.setImageResource(DrawableIds.dailyboard_weather_ic_light_oobe)
            cityLoadingIcon.setImageResource(DrawableIds.dailyboard_weather_ic_light_loading)
            noCityIcon.setAlpha(1.0f)
            cityLoadingIcon.setAlpha(1.0f)
            return
        }
        noCityIcon.setImageResource(DrawableIds.dailyboard_weather_ic_dark_oobe_mtrl)
        cityLoadingIcon.setImageResource(DrawableIds.dailyboard_weather_ic_dark_loading_mtrl)
        noCityIcon.setAlpha(0.6f)
        cityLoadingIcon.setAlpha(0.6f)
    }

    /**
     * Does nothing if the theme lacks the weatherTheme attribute. The text and location icon color
     * defaults to -0x1, which is opaque white, when the style omits it.
     */
    override fun applyTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "onAppThemeUpdated")
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.weatherTheme, typedValue, true)) {
            layoutContext.obtainStyledAttributes(typedValue.resourceId,
                StyleableIds.SequentialType1WeatherLayout).use { obtainStyledAttributes ->
                val color = obtainStyledAttributes.getColor(
                    StyleableIds.SequentialType1WeatherLayout_commonWeatherColor,
                    -0x1)
                // Only the exact Theme_Light_Weather style counts as light; any other resolved
                // style is treated as dark.
                this.isLightTheme = typedValue.resourceId == StyleIds.Theme_Light_Weather
                val rippleEffectOpacity16 = if (this.isLightTheme) DrawableIds.ripple_effect_light_opacity_16 else DrawableIds.ripple_effect_dark_opacity_20
                weatherAreaLayout.setBackgroundResource(rippleEffectOpacity16)
                noCityIcon.setBackgroundResource(rippleEffectOpacity16)
                cpWidget.applyTheme(theme)
                currentLocationIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                currentLocationText.setTextColor(color)
                dustInfoText.setTextColor(color)
                currentTemperatureText.setTextColor(color)
                noWeatherText.setTextColor(color)
                // Both icon updates run after isLightTheme is set so they pick drawables for the
                // new theme.
                updateWeatherIcon()
                updateWeatherIcons()
            }
        }
    }

    fun updateWeatherIcon() {
        if (this.weatherIconCode >= 0) {
            val drawable = ResourcesCompat.getDrawable(resources,
                SenderUtils.getWeatherIconResId(this.weatherIconCode,
                    3,
                    this.isDaytime,
                    this.isLightTheme),
                null)
            weatherIcon.setImageDrawable(drawable)
            // After the fade has finished the icon is meant to stay hidden, so a theme change or
            // data update must not bring its alpha back.
            if (!this.fadeFinished) {
                weatherIcon.alpha = if (this.isLightTheme) 1.0f else 0.6f
            }
        }
    }

    /**
     * Claims the fling when the point falls inside any tappable area, checked in order, or when
     * the widget claims it; the first match ends the check.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(weatherAreaLayout,
            x,
            y) || UiUtils.isPointInsideView(cityLoadingIcon,
            x,
            y) || UiUtils.isPointInsideView(noCityIcon,
            x,
            y) || cpWidget.onFling(x, y)
    }

    override fun start2() {
        // Cleared before cancelling, so no end callback fired by the cancel can reach startHideAnimation.
        this.listener = null
        cancelAnimatorSet()
    }

    /**
     * Also called by the 8200 ms runnable itself; removing both runnables keeps a pending static
     * timeline from firing after the content is hidden.
     */
    override fun stop() {
        removeCallbacks(this.hideContentRunnable)
        removeCallbacks(this.enableFadeRunnable)
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "hide content without animation")
        setLayoutPropertiesWithoutAnimation(false)
        this.listener = null
    }

    override fun getErrorStringID(): Int {
        return this.errorStringId
    }

    /**
     * Drops the prepared set; until onAttachedToWindow rebuilds it, loadAnimated takes the plain
     * fade branch.
     */
    override fun refresh() {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "initAnimation")
        cancelAnimatorSet()
    }

    /**
     * Registers with the presenter if needed, then reports availability from the data state. Only
     * states 13 and 14 return false, each setting its error string: for example state 14 sets
     * weather_error_no_location and returns false. Missing data maps to -1 and counts as
     * available.
     */
    override fun isSupported(): Boolean {
        val weatherPresenter = this.weatherDataHolder
        if (weatherPresenter != null && !weatherPresenter.isRegistered) {
            this.weatherDataHolder.registerView(this)
        }
        var dataState: Int
        val weatherData = if (this.weatherDataHolder != null) this.weatherDataHolder.getWeatherData() else null
        this.errorStringId = -1
        if (weatherData != null) {
            dataState = weatherData.dataState
        } else {
            dataState = -1
        }
        var z = false
        if (dataState == 13) {
            this.errorStringId = Strings.weather_error_no_network
        } else if (dataState == 14) {
            this.errorStringId = Strings.weather_error_no_location
        } else {
            z = true
        }
        HomeModeLog.logInfo("SequentialType1WeatherLayout",
            "isAvailable() weatherData.getDataState() = " + (if (weatherData != null)
                weatherData.dataState else null) + " isAvailable = " + z)
        return z
    }

    /**
     * Unregisters only when registered, so repeated resets are harmless.
     */
    override fun reset() {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "releaseView()")
        val weatherPresenter = this.weatherDataHolder
        if (weatherPresenter != null && weatherPresenter.isRegistered) {
            this.weatherDataHolder.unregister()
        }
    }

    /**
     * Data and theme are applied before the set is built, because the icon fades read isLightTheme
     * and the icon's current alpha when created.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "onAttachedToWindow")
        if (this.weatherDataHolder != null) {
            this.weatherDataHolder.registerView(this)
            updateViews(this.weatherDataHolder.getWeatherData())
        }
        applyTheme(layoutContext.theme)
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "makeWeatherAnimation()")
        // Any earlier set is discarded before a new one is built.
        cancelAnimatorSet()
        val createAnimator =
            createAnimator(weatherAreaLayout, 0, AnimatorIds.weather_scale_animator)
        val createAnimator2 =
            createAnimator(weatherIcon, 0, AnimatorIds.weather_icon_move_up_animator)
        // Fades the icon in over 1000 ms up to the theme alpha (1.0 light, 0.6 dark).
        val ofFloat2 =
            ObjectAnimator.ofFloat(weatherIcon,
                View.ALPHA,
                0.0f,
                if (!this.isLightTheme) 0.6f else 1.0f).setDuration(1000.toLong())
        ofFloat2?.interpolator = this.fadeInterpolator
        val createAnimator3 =
            createAnimator(noWeatherLayout, 0, AnimatorIds.weather_scale_animator)
        val createAnimator4 =
            createAnimator(noWeatherText, 0, AnimatorIds.weather_info_appear_animator)
        val createAnimator5 =
            createAnimator(currentLocationText, 300,
                AnimatorIds.weather_area_view_appear_animator)
        val createAnimator6 =
            createAnimator(currentLocationIcon, 300,
                AnimatorIds.weather_area_view_appear_animator)
        val createAnimator7 =
            createAnimator(dustInfoText, 300, AnimatorIds.weather_area_view_appear_animator)
        val createAnimator8 =
            createAnimator(contentProviderText, 0, AnimatorIds.weather_info_appear_animator)
        // When the provider text begins to appear, the type 1 listener moves the widget logo into
        // place.
        createAnimator8?.addListener(WeatherAnimatorListener(this, 1))
        val createAnimator9 =
            createAnimator(lastUpdatedLayout, 100, AnimatorIds.weather_info_appear_animator)
        val createAnimator10 =
            createAnimator(cpWidget, 600, AnimatorIds.weather_bottom_info_move_to_right_animator)
        // Reset here because the new sequence has not faded the icon yet; the 4850 ms fade's end
        // listener sets it back to true.
        this.fadeFinished = false
        // Starts from whatever alpha the icon has now and fades it to 0 between 4850 and 5650 ms,
        // while the temperature begins to appear at 4850 ms in its place.
        val ofFloat3 =
            ObjectAnimator.ofFloat(weatherIcon, View.ALPHA, weatherIcon.alpha, 0.0f)
                ?.setDuration(800.toLong())
        ofFloat3?.setInterpolator(this.fadeInterpolator)
        ofFloat3?.startDelay = 4850.toLong()
        ofFloat3?.addListener(WeatherAnimatorListener(this, 0))
        val createAnimator11 =
            createAnimator(currentTemperatureText, 4850,
                AnimatorIds.weather_area_view_appear_animator)
        // The temperature and the other weather views all begin to disappear at 9050 ms.
        val createAnimator12 =
            createAnimator(currentTemperatureText, 9050,
                AnimatorIds.weather_area_view_disappear_animator)
        val createAnimator13 =
            createAnimator(noWeatherLayout, 9050, AnimatorIds.weather_disappear_scale_animator)
        val createAnimator14 =
            createAnimator(currentLocationText, 9050,
                AnimatorIds.weather_area_view_disappear_animator)
        val createAnimator15 =
            createAnimator(currentLocationIcon, 9050,
                AnimatorIds.weather_area_view_disappear_animator)
        val createAnimator16 =
            createAnimator(dustInfoText, 9050,
                AnimatorIds.weather_area_view_disappear_animator)
        val createAnimator17 =
            createAnimator(contentProviderText, 9050, AnimatorIds.weather_disappear_animator)
        val createAnimator18 =
            createAnimator(lastUpdatedLayout, 9050, AnimatorIds.weather_disappear_animator)
        // Animates 1 to 1, so it changes nothing and serves only as a timer. It starts at 8200 ms
        // and ends at 8200 + 850 = 9050 ms, the point where the disappear animators start, and
        // then calls startHideAnimation.
        val ofFloat4 = ObjectAnimator.ofFloat(this,
            View.ALPHA,
            1.0f,
            1.0f) ?.setDuration(850.toLong())
        ofFloat4?.startDelay = 8200.toLong()
        ofFloat4?.addListener(WeatherAnimatorListener(this, 2))
        // All children start together and each waits its own delay; the set ends when the last one
        // finishes, and its type 3 listener then posts the final reset.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(createAnimator,
            createAnimator2,
            ofFloat2,
            createAnimator3,
            createAnimator4,
            createAnimator5,
            createAnimator6,
            createAnimator7,
            createAnimator8,
            createAnimator9,
            createAnimator10,
            ofFloat3,
            createAnimator11,
            createAnimator12,
            createAnimator13,
            createAnimator14,
            createAnimator15,
            createAnimator16,
            createAnimator17,
            createAnimator18,
            ofFloat4)
        animatorSet.addListener(WeatherAnimatorListener(this, 3))
        this.animatorSet = animatorSet
    }

    /**
     * Cancels first so no end callback touches views after they are released, then unregisters and
     * drops the icon images.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "onDetachedFromWindow")
        cancelAnimatorSet()
        if (this.weatherDataHolder != null) {
            this.weatherDataHolder.unregister()
        }
        weatherIcon.setImageBitmap(null)
        currentLocationIcon.setImageBitmap(null)
        noCityIcon.setImageBitmap(null)
        cityLoadingIcon.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Stores the controller before starting so the timer's end callback can reach it.
     */
    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "show content with animations")
        this.listener = listener
        this.animatorSet?.let { set ->
            set.start()
            // Views that appear later are zeroed here so they stay hidden until their delayed
            // appear animators reach them.
            this.alpha = 1.0f
            contentProviderText.alpha = 0.0f
            lastUpdatedLayout.alpha = 0.0f
            currentTemperatureText.alpha = 0.0f
            currentLocationText.alpha = 0.0f
            currentLocationIcon.alpha = 0.0f
            dustInfoText.alpha = 0.0f

        } ?: run {
            // With no prepared set, the whole layout fades to full alpha over 6500 ms and
            // ContentEndListener is given the controller.
            animate()?.setListener(ContentEndListener(listener,
                2))?.setDuration(6500)?.alpha(1.0f)?.start()
        }
    }

    /**
     * Replays the animated timeline without animators: the icon swap runs at 4850 ms and the hide
     * at 8200 ms.
     */
    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo("SequentialType1WeatherLayout", "show content without animations")
        setLayoutPropertiesWithoutAnimation(true)
        // Reset before the swap runnable is posted, since that runnable is what sets it true.
        this.fadeFinished = false
        postDelayed(this.enableFadeRunnable, 4850.toLong())
        this.listener = listener
        postDelayed(this.hideContentRunnable, 8200.toLong())
    }

    /**
     * Cancelling a running set makes Android call onAnimationEnd on its listeners before
     * removeAllListeners detaches them, so the type 3 step still posts its runnable; cancelling a
     * set that has not started fires nothing.
     */
    fun cancelAnimatorSet() {
        this.animatorSet?.cancel()
        this.animatorSet?.removeAllListeners()
        this.animatorSet = null
    }
}
