/*
 * Hosts the weather card and a stroke view as one page, fading the card in and out and reporting
 * to a caller's Callback when the page is done. The animated show starts a 500 ms alpha fade after
 * a 510 ms delay and plays the stroke animation. When the stroke animation calls
 * startHideCallback, the hide fade starts, and its end notifies the stored listener. The
 * non-animated show makes both views visible at once and schedules autoHideRunnable for 20 seconds
 * later. Both hide paths clear the listener and remove that pending runnable, and most other
 * members forward straight to the weather widget.
 */
package com.samsung.android.homemode.ui.widget.weather

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import com.samsung.android.homemode.R
import page.BaseContentView
import log.Logger

class WeatherViewType4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : BaseContentView(context, attrs, defStyleAttrs) {

    private val sineInOut33: Interpolator

    private lateinit var showAnimator: Animator
    private lateinit var hideAnimator: Animator
    /**
     * This holds the caller's callback only between a show call and the next hide or completion.
     */
    private var listener: Callback? = null

    private val weatherWidget: SequentiallyType4WeatherWidget
    private val strokeView: WeatherStrokeViewType4

    private val autoHideRunnable = Runnable {
        // Notify the listener and hide the content.
        onHideComplete()
    }

    private val startHideCallback = Callback {
        // Fade the weather view out.
        hideAnimator.start()
    }

    init {
        sineInOut33 = AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_33)

        View.inflate(getContext(), R.layout.page_weather_type4, this)

        weatherWidget = findViewById(R.id.weather_widget)
        strokeView = findViewById(R.id.stroke_view)

        initAnimators()
    }

    override fun onOrientationChanged(orientation: Int) {
        weatherWidget.onOrientationChanged(orientation)
        strokeView.onOrientationChanged(orientation)
    }


    public override fun initAnimation() {
        Logger.error(TAG, "initAnimation")

        weatherWidget.setAlpha(0f)
    }

    public override fun isAvailable(): Boolean {
        return weatherWidget.isAvailable2()
    }

    public override fun applyTheme(theme: Resources.Theme) {
        weatherWidget.applyTheme(theme)
        strokeView.applyTheme(theme)
    }

    public override fun releasePresenter() {
        weatherWidget.releasePresenter()
    }

    public override fun showContentWithAnimation(callback: Callback?) {
        Logger.error(TAG, "showContentWithAnimation")

        listener = callback
        showAnimator.start()
        strokeView.playStrokeAnimation(startHideCallback)
    }

    public override fun showContentWithoutAnimation(callback: Callback?) {
        Logger.error(TAG, "showContentWithoutAnimation")

        listener = callback
        weatherWidget.setAlpha(1f)
        strokeView.showStroke()
        strokeView.setAlpha(1f)
        // 20000 ms is 20 seconds, after which onHideComplete notifies the listener and hides
        // everything.
        postDelayed(autoHideRunnable, 20000L)
    }

    public override fun hitTest(x: Float, y: Float): Boolean {
        return weatherWidget.hitTest(x, y)
    }

    fun createFadeAnimator(
        view: View,
        from: Float,
        to: Float,
        i: Interpolator
    ): Animator {
        val showAnimator = ObjectAnimator.ofFloat<View?>(view, View.ALPHA, from, to)
        showAnimator.duration = 500
        showAnimator.setInterpolator(i)
        return showAnimator
    }

    /**
     * The listener is notified before hideContentWithoutAnimation clears it, so the callback fires
     * exactly once on this path.
     */
    fun onHideComplete() {
        listener?.onComplete()
        hideContentWithoutAnimation()
    }

    fun initAnimators() {
        showAnimator = createFadeAnimator(weatherWidget, 0f, 1f, sineInOut33)
        // With the 510 ms delay and the 500 ms duration, the card is fully shown about 1010 ms
        // after start.
        showAnimator.setStartDelay(510L)

        hideAnimator = createFadeAnimator(weatherWidget, 1f, 0f, sineInOut33)
        hideAnimator.setStartDelay(510L)
        hideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                listener?.onComplete()
            }
        })
    }

    public override fun hideContentWithAnimation() {
        Logger.error(TAG, "hideContentWithAnimation")

        // The listener is cleared before the animators are cancelled. Cancelling still ends the
        // hide fade, but its end callback then finds no listener to notify.
        listener = null
        removeCallbacks(autoHideRunnable)

        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.cancelStrokeAnimation()
    }

    public override fun hideContentWithoutAnimation() {
        Logger.error(TAG, "hideContentWithoutAnimation")

        removeCallbacks(autoHideRunnable)
        listener = null
        weatherWidget.setAlpha(0f)
        strokeView.setAlpha(0f)
    }

    override val errorStringID: Int
        get() = weatherWidget.errorStringID

    companion object {
        private const val TAG = "WeatherViewType4"
    }
}
