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
 * Hosts a SequentialType4WeatherWidget and a stroke view. It fades the widget in and out and
 * passes theme, layer and support checks on to it.
 */
class SequentialType4WeatherLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
    ) : BaseHomeView(context, attrs, DEFAULT_ZERO) {

    private val weatherWidget: SequentialType4WeatherWidget

    private var contentListener: AnimationController? = null

    private val strokeView: WeatherStrokeViewType4
    private lateinit var showAnimator: ObjectAnimator
    private lateinit var hideAnimator: ObjectAnimator
    private val strokeRunnable: CallbackAdapter
    private val sineInOut33 : android.view.animation.Interpolator =
        AnimationUtils.loadInterpolator(this.context, InterpolatorIds.sine_in_out_33)

    private val hideRunnable: ActionRunner = ActionRunner(25, this)

    init {
        inflate(this.context, Layout.page_sequential_type4_weather, this)

        weatherWidget = findViewById(ViewIds.weather_widget)
        strokeView = findViewById(ViewIds.stroke_view) as WeatherStrokeViewType4

        // Both fades last 500 ms after a 510 ms delay. Only the hide fade has a listener attached.
        showAnimator = ObjectAnimator.ofFloat(weatherWidget, View.ALPHA, 0f, 1.0f).apply {
            duration = 500L;
            interpolator = sineInOut33
            startDelay = (500 + 10).toLong()
        }


        hideAnimator = ObjectAnimator.ofFloat(weatherWidget, View.ALPHA, 1.0f, 0f).apply {
            duration = 500L
            interpolator = sineInOut33
            startDelay = (500 + 10).toLong()

            addListener(PageAnimatorListener(12, this@SequentialType4WeatherLayout))
        }

        strokeRunnable = CallbackAdapter(23, this)
    }

    override fun applyTheme(theme: Resources.Theme) {
        weatherWidget.applyTheme(theme)
        strokeView.applyTheme(theme)
    }

    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        return weatherWidget.isPointInside(velocityX, velocityY)
    }

    override fun hideContentWithAnimation() {
        HomeModeLog.logInfo(TAG, "hideContentWithAnimation")
        contentListener = null
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.stopAnimation()
    }

    override fun hideContentWithoutAnimation() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        // Removes the pending auto-hide queued by showContentWithoutAnimation, so it cannot run
        // after the content is already hidden.
        removeCallbacks(hideRunnable)
        contentListener = null
        weatherWidget.alpha = 0.0f
        strokeView.alpha = 0.0f
    }

    override fun getErrorStringID(): Int {
        return weatherWidget.getErrorStringID()
    }

    override fun initAnimation() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        weatherWidget.alpha = 0.0f
    }

    override fun isSupported(): Boolean {
        val widget = weatherWidget
        // Attaches the presenter if needed so that its weather data can be read here.
        if (!widget.presenter.isAttached) {
            widget.presenter.attach(widget)
        }
        val weatherData = widget.presenter.getWeatherData()
        // The error id is reset on every check, so an earlier error does not remain once the state
        // is no longer 13 or 14.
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
        return result
    }

    override fun reset() {
        // Detaches only when attached, the reverse of the guarded attach in isSupported.
        if (weatherWidget.presenter.isAttached) {
            weatherWidget.presenter.detach()
        }
    }

    override fun onLayerChanged(layer: Int) {
        weatherWidget.updateLayoutForOrientation(layer)
        strokeView.onLayerChanged(layer)
    }

    override fun showContentWithAnimation(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithAnimation")
        contentListener = listener
        showAnimator.start()
        strokeView.startAnimation(strokeRunnable)
    }


    override fun showContentWithoutAnimation(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        contentListener = listener

        // 静态显示时，前景始终 alpha=1
        weatherWidget.alpha = 1.0f
        strokeView.showImmediately()
        strokeView.alpha = 1.0f

        // Queues hideRunnable to run 20 seconds after a static show. hideContentWithoutAnimation
        // removes it.
        postDelayed(hideRunnable, 20000L)
    }

    companion object {
        private val TAG = "SequentialType4WeatherLayout"
        const val DEFAULT_ZERO = 0
    }
}
