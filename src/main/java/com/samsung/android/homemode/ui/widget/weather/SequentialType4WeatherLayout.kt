/*
 * Runs the show and hide sequences for the hosted weather widget and its stroke view. loadAnimated
 * starts a delayed fade-in and the stroke show, while loadStatic shows both at once and queues an
 * auto-hide after 20 seconds. start2 and stop both clear the listener and drop the queued hide;
 * start2 also cancels the animations, while stop makes both views transparent. isSupported
 * registers the widget with its presenter if needed and turns the data state into a yes or no plus
 * an error string, and reset unregisters it.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import app.log.HomeModeLog
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings.ActionRunner
import app.settings.CallbackAdapter

/**
 * Hosts a SequentiallyType4WeatherWidget and a stroke view. It fades the widget in and out and
 * passes theme, layer and support checks on to it.
 */
class SequentialType4WeatherLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
    ) : BaseHomeView(context, attrs, DEFAULT_ZERO) {

    private val weatherWidget: SequentiallyType4WeatherWidget

    /**
     * Set by the two load methods and cleared to null by start2 and stop.
     */
    var contentListener: AnimationController? = null

    private val strokeView: WeatherStrokeViewType4
    private lateinit var showAnimator: ObjectAnimator
    lateinit var hideAnimator: ObjectAnimator
    private val strokeRunnable: CallbackAdapter
    /**
     * Declared above the init block so it is already loaded when both animators are built there.
     */
    private val sineInOut33 : android.view.animation.Interpolator =
        AnimationUtils.loadInterpolator(this.context, InterpolatorIds.sine_in_out_33)

    /**
     * Posted by loadStatic and removed by start2 and stop.
     */
    private val hideRunnable: ActionRunner = ActionRunner(25, this)

    init {
        inflate(this.context, Layout.page_sequential_type4_weather, this)

        weatherWidget = requireViewById(ViewIds.weather_widget)
        strokeView = requireViewById<WeatherStrokeViewType4>(ViewIds.stroke_view)

        // Fade-in runs 500 ms from transparent to opaque after a 510 ms delay, so the widget is
        // fully shown about 1010 ms after loadAnimated.
        showAnimator = ObjectAnimator.ofFloat(weatherWidget, View.ALPHA, 0f, 1.0f).apply {
            duration = 500L;
            interpolator = sineInOut33
            startDelay = (500 + 10).toLong()
        }


        // Fade-out reverses the fade-in with the same 510 ms delay and 500 ms duration.
        hideAnimator = ObjectAnimator.ofFloat(weatherWidget, View.ALPHA, 1.0f, 0f).apply {
            duration = 500L
            interpolator = sineInOut33
            startDelay = (500 + 10).toLong()

            addListener(PageAnimatorListener(12, this@SequentialType4WeatherLayout))
        }

        // Handed to strokeView.show when the animated show starts.
        strokeRunnable = CallbackAdapter(23, this)
    }

    override fun applyTheme(theme: Resources.Theme) {
        weatherWidget.applyTheme(theme)
        strokeView.applyTheme(theme)
    }

    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        return weatherWidget.isPointInside(velocityX, velocityY)
    }

    /**
     * Cancelling leaves the widget's alpha wherever the fade stopped, whereas stop forces it to 0.
     */
    override fun start2() {
        HomeModeLog.logInfo(TAG, "hideContentWithAnimation")
        contentListener = null
        removeCallbacks(hideRunnable)
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.cancelAnimations()
    }

    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        // Removes the pending auto-hide queued by loadStatic, so it cannot run
        // after the content is already hidden.
        removeCallbacks(hideRunnable)
        contentListener = null
        // Both views become transparent at once, without a fade.
        weatherWidget.alpha = 0.0f
        strokeView.alpha = 0.0f
    }

    override fun getErrorStringID(): Int {
        return weatherWidget.getErrorStringID()
    }

    override fun refresh() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        // Only the widget is reset to transparent; the stroke view's alpha is left as it is.
        weatherWidget.alpha = 0.0f
    }

    override fun isSupported(): Boolean {
        val widget = weatherWidget
        if (!widget.presenter.isRegistered) {
            widget.presenter.registerView(widget)
        }
        val weatherData = widget.presenter.getWeatherData()
        // Cleared on every call so an error from an earlier check does not linger once the state
        // recovers.
        widget.errorStringResId = -1
        val dataState = weatherData.dataState
        var result = false
        // States 13 and 14 are errors reported through the widget's error string
        when (dataState) {
            13 -> widget.errorStringResId = Strings.weather_error_no_network
            14 -> widget.errorStringResId = Strings.weather_error_no_location
            else -> result = true
        }
        HomeModeLog.logInfo(
            "SequentiallyType4WeatherWidget",
            "isAvailable() weatherData.getDataState() = $dataState result = $result"
        )
        // Every other state counts as supported. Example: state 14 sets the no-location error and
        // returns false, while state 11 returns true with the error left at -1.
        return result
    }

    override fun reset() {
        // Unregisters only when registered, so calling reset twice, or before any isSupported
        // call, does nothing extra.
        if (weatherWidget.presenter.isRegistered) {
            weatherWidget.presenter.unregister()
        }
    }

    /**
     * The same layer value goes to the widget's orientation layout and to the stroke view.
     */
    override fun onLayerChanged(layer: Int) {
        weatherWidget.updateLayoutForOrientation(layer)
        strokeView.onLayerChanged(layer)
    }

    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithAnimation")
        contentListener = listener
        // The widget fade waits out its 510 ms delay; this path queues no auto-hide, unlike
        // loadStatic.
        showAnimator.start()
        strokeView.show(strokeRunnable)
    }


    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        contentListener = listener

        // 静态显示时，前景始终 alpha=1
        weatherWidget.alpha = 1.0f
        // The stroke view is shown without animation and its alpha is forced to 1 as well.
        strokeView.showImmediately()
        strokeView.alpha = 1.0f

        // Queues hideRunnable to run 20 seconds after a static show. stop removes it.
        postDelayed(hideRunnable, 20000L)
    }

    companion object {
        private val TAG = "SequentialType4WeatherLayout"
        const val DEFAULT_ZERO = 0
    }
}
