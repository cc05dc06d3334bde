/*
 * Shows the time as two DigitalNumberView wheels for hour and minute, with a colon and two dim
 * overlays, and runs the page's show and hide motion. refresh builds the default set, which scales
 * the page to 1.05 over 6950 ms and fades it out from 6500 ms. updatePosition builds the
 * transition set, which adds a slide in from the window's right edge, and loadAnimated starts one
 * of the two only when both exist. While shown, time broadcasts reach onMessage and update the
 * wheels at once, animate them, or are parked in pendingAction when the hour wheel is mid-scroll.
 * cancelAnimation, called from start2, refresh and reset, stops wheels and sets.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import analytics.BrightnessHandler
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings.ActionRunner
import app.settings.CallbackAdapter
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import java.util.Calendar

class SequentialType1ClockLayout @JvmOverloads constructor(
    context: Context
) : BaseHomeView(context, null, 0), MessageLogger {
    /**
     * Selects the transition set over the default set in loadAnimated; refresh clears it.
     */
    var showingTransition: Boolean = false
    /**
     * Set when a time broadcast arrives while the hour wheel has a scroll pending.
     */
    var pendingAction = ACTION.NONE
    /**
     * Posted for 6500 ms in loadStatic and removed in stop.
     */
    private val hideContentTask = ActionRunner(11, this)

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout is
     * inflated before the view lookups below.
     */
    init {
        inflate(context, Layout.page_sequential_type1_clock, this)
    }

    /**
     * The hour wheel covers 0..23 or 0..12 depending on format. minValue 0 equals the default, so
     * that assignment returns early.
     */
    private val hourView: DigitalNumberView = requireViewById<DigitalNumberView>(ViewIds.hour).apply {
        maxValue = if (DateTimeChangeManager.is24HourFormat) 23 else 12
        minValue = 0
        setTextSize(resources.getDimension(DimensionIds.clock_type1_digital_text_size))
        setIsHour(true)
    }
    /**
     * A 0..59 range exceeds the five slots, so the minute wheel wraps.
     */
    private val minuteView: DigitalNumberView = requireViewById<DigitalNumberView>(ViewIds.min).apply {
        maxValue = 59
        minValue = 0
        setTextSize(resources.getDimension(DimensionIds.clock_type1_digital_text_size))
        setIsHour(false)
    }
    private val colonView = requireViewById<TextView>(ViewIds.colon)
    private val aboveDimOverlay: ImageView = requireViewById(ViewIds.above_dim_overlay)
    private val belowDimOverlay: ImageView = requireViewById(ViewIds.below_dim_overlay)
    private val defaultAnimatorListener: LayoutAnimatorListener = LayoutAnimatorListener(this, 1)
    private val transitionAnimatorListener: LayoutAnimatorListener = LayoutAnimatorListener(this, 0)
    private val timeUpdateListener = CallbackAdapter(13, this)

    private var defaultAnimatorSet: AnimatorSet? = null
    private var transitionAnimatorSet: AnimatorSet? = null
    var contentListener: AnimationController? = null

    /**
     * Builds a new set on each call. Scale grows to 1.05 over 6950 ms, while the fade to 0 starts
     * after 6500 ms and lasts 450 ms, so both end together at 6950 ms. Only the fade carries
     * defaultAnimatorListener.
     */
    private fun getDefaultAnimator(): AnimatorSet {
        val alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).apply {
            addListener(defaultAnimatorListener)
            interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_33)
            duration = 450
            startDelay = 6500
        }

        val scaleXAnimator = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 1.05f).apply {
            interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_33)
            duration = 6950
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 1.05f).apply {
            interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_33)
            duration = 6950
        }

        return AnimatorSet().apply {
            playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        }
    }

    /**
     * Adds an 850 ms slide of translationX, from the window's width to the current x, onto a fresh
     * default set, so it plays alongside the scale and fade. The end value is read at build time,
     * which is why updatePosition rebuilds the set.
     */
    private fun getTransitionAnimator(): AnimatorSet {
        val transitionAnimator = ObjectAnimator.ofFloat(
            this, TRANSLATION_X,
            BrightnessHandler.getCurrentWindowBounds(context).width().toFloat(), x
        ).apply {
            interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_90)
            duration = 850
        }

        return getDefaultAnimator().apply {
            playTogether(transitionAnimator)
        }
    }

    /**
     * A single-digit 12-hour hour moves the page left by half the hour wheel's maxWidth divided by
     * display density, truncated: maxWidth 160 at density 2 gives x = -40. Two-digit hours use 0.
     * The transition set is then rebuilt so its slide ends at this x.
     */
    fun updatePosition() {
        val c = Calendar.getInstance()
        val hour = UiUtils.getHour12(c)
        HomeModeLog.logDebug(TAG, "setPosition - hour : $hour")

        x = if (hour < 10) {
            -(hourView.maxWidth / 2f / resources.displayMetrics.density).toInt().toFloat()
        } else {
            0f
        }

        transitionAnimatorSet = getTransitionAnimator().apply {
            addListener(transitionAnimatorListener)
        }
    }

    /**
     * Places the wheels on the current time without a scroll animation, re-applying the hour range
     * first in case the format changed. The content description uses the 24-hour hour.
     */
    fun setTimeText() {
        val c = Calendar.getInstance()
        val hour = UiUtils.getHour12(c)
        val minute = UiUtils.getMinute(c)

        hourView.maxValue = if (DateTimeChangeManager.is24HourFormat) 23 else 12
        hourView.setValue(hour)
        minuteView.setValue(minute)
        setContentDescriptionSafe(this, UiUtils.formatTime(context, UiUtils.getHour24(c), minute))

        HomeModeLog.logDebug(TAG, "setTimeText - hour : $hour min : $minute")
    }

    /**
     * Does nothing if the theme lacks clockType1Theme. Otherwise the text color falls back to
     * clock_text_color, and both overlays get the same drawable, or none when that attribute is
     * missing; use closes the TypedArray afterwards.
     */
    override fun applyTheme(theme: Resources.Theme) {
        val themeAttrs = TypedValue()
        if (theme.resolveAttribute(AttrIds.clockType1Theme, themeAttrs, true)) {
            context.obtainStyledAttributes(
                themeAttrs.resourceId,
                StyleableIds.SequentialType1ClockLayout
            ).use { attrs ->
                val clockTextColor = attrs.getColor(
                    StyleableIds.SequentialType1ClockLayout_clockTextColor,
                    context.getColor(ColorIds.clock_text_color)
                )

                val dimOverlayColor: Drawable? =
                    attrs.getDrawable(StyleableIds.SequentialType1ClockLayout_clockDimOverlayColor)

                hourView.setTextColor(clockTextColor)
                minuteView.setTextColor(clockTextColor)
                colonView.setTextColor(clockTextColor)

                aboveDimOverlay.setImageDrawable(dimOverlayColor)
                belowDimOverlay.setImageDrawable(dimOverlayColor)
            }
        }
    }

    /**
     * Compares the clock with each wheel and posts a DigitalNumberCallbackRunnable only to wheels
     * whose value differs.
     */
    fun setTimeTextWithAnimation() {
        val c = Calendar.getInstance()
        val hour = UiUtils.getHour12(c)
        val minute = c[Calendar.MINUTE]

        if (hour != hourView.getValue()) {
            HomeModeLog.logInfo("DigitalNumberView", "changeValueByOne")
            hourView.post(DigitalNumberCallbackRunnable(hourView, 0))
        }
        if (minute != minuteView.getValue()) {
            HomeModeLog.logInfo("DigitalNumberView", "changeValueByOne")
            minuteView.post(DigitalNumberCallbackRunnable(minuteView, 0))

            // The minute wheel is about to wrap, so the hour wheel moves along with it.
            if (minuteView.getValue() == 58 || minuteView.getValue() == 59) {
                HomeModeLog.logInfo("DigitalNumberView", "changeValueByOne")
                hourView.post(DigitalNumberCallbackRunnable(hourView, 0))
            }
        }
        HomeModeLog.logDebug(TAG, "setTimeTextWithAnimation - hour : $hour min : $minute")
    }

    /**
     * Other actions are ignored, and only the hour wheel's scrollPending decides whether to defer.
     * With the isAnimationEnabled() check false, ticks go straight to setTimeText. TIME_SET also
     * recomputes position, since a new hour can change whether it has one digit.
     */
    override fun onMessage(action: String) {
        when (action) {
            "android.intent.action.TIME_TICK" -> {
                if (!com.bumptech.glide.c.isAnimationEnabled()) {
                    setTimeText()
                } else if (hourView.scrollPending) {
                    pendingAction = ACTION.SET_TO_TIME_WITH_ANIMATION
                } else {
                    setTimeTextWithAnimation()
                }
            }
            "android.intent.action.TIMEZONE_CHANGED" -> {
                if (hourView.scrollPending) {
                    pendingAction = ACTION.SET_TO_TIME
                } else {
                    setTimeText()
                }
            }
            "android.intent.action.TIME_SET" -> {
                if (hourView.scrollPending) {
                    pendingAction = ACTION.SET_TO_TIME
                } else {
                    setTimeText()
                }
                updatePosition()
            }
        }
    }

    /**
     * Drops the content listener before cancelling.
     */
    override fun start2() {
        contentListener = null
        cancelAnimation()
    }

    /**
     * Hides at once without animating and unregisters from time broadcasts. The pending hide task
     * is removed so it cannot run later.
     */
    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        removeCallbacks(hideContentTask)
        alpha = 0f
        contentListener = null
        DateTimeChangeManager.removeObserver(context, this)
    }

    /**
     * Rebuilds the default set after cancelling and attaches transitionAnimatorListener to it.
     */
    override fun refresh() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        showingTransition = false
        cancelAnimation()

        defaultAnimatorSet = getDefaultAnimator().apply {
            addListener(transitionAnimatorListener)
        }
    }

    override fun reset() {
        cancelAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme(context.theme)
    }

    /**
     * Overlay images are released before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        aboveDimOverlay.setImageBitmap(null)
        belowDimOverlay.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Keeps the overlay spacer as tall as one line of hour text.
     */
    override fun onLayerChanged(layer: Int) {
        requireViewById<View>(ViewIds.dim_overlay_space).apply {
            val overlayParams = layoutParams
            overlayParams.height = hourView.textHeight
            layoutParams = overlayParams
        }
    }

    /**
     * Activation rebuilds both wheels, so hour text is re-read from the clock, then recomputes
     * position and the transition set.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        if (activated) {
            hourView.initializeSelectorWheelIndices()
            minuteView.initializeSelectorWheelIndices()
            updatePosition()

            requireViewById<View>(ViewIds.dim_overlay_space).apply {
                val overlayParams = layoutParams
                overlayParams.height = hourView.textHeight
                layoutParams = overlayParams
            }
        }
    }

    /**
     * Sets the time, shows the page, gives the hour wheel timeUpdateListener and the minute wheel
     * none, and posts a ScrollStepRunnable to each. Time broadcasts are registered only when both
     * sets exist. Otherwise it falls back to a plain 6500 ms alpha animation reporting to
     * ContentEndListener.
     */
    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "startContentAnimation")
        setTimeText()

        contentListener = listener
        alpha = 1f

        hourView.listener = timeUpdateListener
        hourView.post(ScrollStepRunnable(hourView, 0, true))

        minuteView.listener = null
        minuteView.post(ScrollStepRunnable(minuteView, 0, false))

        if ((transitionAnimatorSet != null) && (defaultAnimatorSet != null)) {
            DateTimeChangeManager.addObserver(
                context, this,
                "android.intent.action.TIME_TICK",
                "android.intent.action.TIMEZONE_CHANGED",
                "android.intent.action.TIME_SET"
            )

            if (showingTransition) {
                transitionAnimatorSet?.start()
            } else {
                defaultAnimatorSet?.start()
            }
        } else {
            animate().setListener(ContentEndListener(listener, 0))
                .setDuration(6500).alpha(1f).start()
        }
    }

    /**
     * Shows the page without motion and schedules hideContentTask after 6500 ms, the same point at
     * which the default set begins its fade.
     */
    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        alpha = 1f
        DateTimeChangeManager.addObserver(
            context, this,
            "android.intent.action.TIME_TICK",
            "android.intent.action.TIMEZONE_CHANGED",
            "android.intent.action.TIME_SET"
        )
        setTimeText()
        contentListener = listener
        postDelayed(hideContentTask, 6500)
    }

    /**
     * Clears everything posted through each wheel's scrollHandler, then lands each wheel on its
     * final whole item. Each set is cancelled only if it has started.
     */
    fun cancelAnimation() {
        HomeModeLog.logDebug("DigitalNumberView", "cancelAnimation")
        hourView.scrollHandler.removeCallbacksAndMessages(null)
        hourView.stopScrollAnimation(true)
        HomeModeLog.logDebug("DigitalNumberView", "cancelAnimation")
        minuteView.scrollHandler.removeCallbacksAndMessages(null)
        minuteView.stopScrollAnimation(true)

        if ((defaultAnimatorSet != null) && defaultAnimatorSet!!.isStarted) {
            defaultAnimatorSet?.cancel()
        }
        if ((transitionAnimatorSet != null) && transitionAnimatorSet!!.isStarted) {
            transitionAnimatorSet?.cancel()
        }
    }

    /**
     * Values for pendingAction.
     */
    enum class ACTION {
        SET_TO_TIME_WITH_ANIMATION,
        SET_TO_TIME,
        NONE
    }

    companion object {
        private const val TAG = "SequentialType1ClockLayout"
    }
}
