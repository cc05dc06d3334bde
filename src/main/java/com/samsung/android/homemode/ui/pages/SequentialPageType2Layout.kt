/*
 * Builds a full-screen page that moves a clock, a weather view with its widget, and a calendar
 * view through one long animation, or through delayed handler tasks when isAnimationEnabled() is
 * false. Construction inflates the layout, resets the animated views to a starting pose with
 * prepareContents, computes clockOffset, and then builds the animators in initAnimation, which
 * store that offset and the current translation axis. setActivated starts or cancels that set, or
 * posts and clears a 20 s pivotTaskTwo callback. onLayerChanged recomputes the axis and offset and
 * rebuilds the animators, because the built animators keep the old values. Theme changes and
 * flings are forwarded to the child pages.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import app.log.HomeModeLog
import analytics.BrightnessHandler
import ui.widget.HomeFrameLayout
import com.samsung.android.homemode.R
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.getMultiWindowSize
import com.samsung.android.homemode.ui.utils.isRtl
import com.samsung.android.homemode.ui.widget.weather.WeatherCpWidget

class SequentialPageType2Layout(context: Context) : FrameLayout(context),
    PageEnvironment, TouchInterceptor {

    companion object {
        private const val TAG = "SequentiallyPageType2Layout"
        /**
         * Index used by the centered pivot case and by pivotTaskZero.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Centers the scale pivot; width and height are zero before the first layout pass, so an
         * earlier call puts the pivot at 0,0.
         */
        @JvmStatic
        fun initPivot(page: SequentialPageType2Layout) {
            HomeModeLog.logDebug(TAG, "initPivot")
            page.pivotX = page.width * 0.5f
            page.pivotY = page.height * 0.5f
        }

        // Moves the scale pivot to one of five randomly chosen points
        @JvmStatic
        fun updatePivot(page: SequentialPageType2Layout) {
            // nextInt(5) yields 0 to 4, so each case below can be reached; for example, index 2 on
            // a 1000×800 page gives pivot (700, 464).
            val pivotOrder: Int = page.random.nextInt(5)
            HomeModeLog.logDebug(TAG, "updatePivot - pivotOrder : $pivotOrder")
            when (pivotOrder) {
                DEFAULT_INDEX -> {
                    page.pivotX = page.width * 0.50f
                    page.pivotY = page.height * 0.50f
                }
                1 -> {
                    page.pivotX = page.width * 0.21f
                    page.pivotY = page.height * 0.36f
                }
                2 -> {
                    page.pivotX = page.width * 0.70f
                    page.pivotY = page.height * 0.58f
                }
                3 -> {
                    page.pivotX = page.width * 0.73f
                    page.pivotY = page.height * 0.36f
                }
                4 -> {
                    page.pivotX = page.width * 0.21f
                    page.pivotY = page.height * 0.58f
                }
            }
        }

        /**
         * Fades between explicit alpha values over a fixed 300 ms after startDelay; only the delay
         * and the curve vary from call to call.
         */
        private fun alphaAnimator(
            view: ViewGroup,
            from: Float,
            to: Float,
            startDelay: Long,
            interpolator: Interpolator
        ): ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            duration = 300L
            this.startDelay = startDelay
            this.interpolator = interpolator
        }

        /**
         * Animates both scale axes to one target value; with no start value given, the animator
         * starts from whatever scale the view has when it begins, so prepareContents must set the
         * starting scales first.
         */
        private fun scaleAnimator(
            view: View,
            scale: Float,
            duration: Long,
            startDelay: Long,
            interpolator: Interpolator
        ): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(View.SCALE_X, scale), PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)
        ).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator
        }
    }

    /**
     * Holds the clock, weather and calendar pages so theme and layer changes can be forwarded in
     * one loop; the weather widget is handled separately.
     */
    private val pageViews = ArrayList<HomeFrameLayout>()

    private val sineInOut80Interpolator = AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_80)
    private val sineInOut33Interpolator = AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_33)

    /**
     * Slides a view along translationProperty over 1000 ms; the property is read when the animator
     * is built, so a later change of axis needs a rebuild through initAnimation.
     */
    private fun translateAnimator(
        view: HomeFrameLayout,
        from: Int,
        to: Int,
        interpolator: Interpolator
    ): ObjectAnimator =
        ObjectAnimator.ofFloat(
            view,
            translationProperty,
            from.toFloat(),
            to.toFloat()
        ).apply {
            duration = 1000
            this.interpolator = interpolator
        }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as an empty set so setActivated and onLayerChanged have an object to start or cancel
     * even when initAnimation never ran; initAnimation replaces it.
     */
    var animatorSet = AnimatorSet()
    /**
     * Signed pixel distance set by updateClockOffset and copied into the translate animators when
     * they are built.
     */
    var clockOffset = 0
    /**
     * Read by updatePivot through the page instance.
     */
    private val random = java.util.Random()

    /**
     * Each task pairs this page with an index; only pivotTaskTwo is posted here, 20 s after
     * activation when animations are off.
     */
    val pivotTaskOne = PageAnimationRunnable(this, 1)
    val pivotTaskTwo = PageAnimationRunnable(this, 2)
    val pivotTaskZero = PageAnimationRunnable(this, DEFAULT_INDEX)

    /**
     * Landscape slides the clock horizontally and other orientations slide it vertically;
     * onLayerChanged recomputes this after the layout changes.
     */
    var translationProperty = if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
        TRANSLATION_X
    } else {
        TRANSLATION_Y
    }

    private lateinit var clockAndWeatherLayout: FrameLayout
    lateinit var clockView: HomeFrameLayout
    lateinit var weatherView: HomeFrameLayout
    lateinit var calendarView: HomeFrameLayout
    lateinit var weatherCpWidget: WeatherCpWidget

    init {
        // Inflation must come first, because requireViewById throws when an id is missing from the
        // inflated layout.
        View.inflate(context, R.layout.layout_sequential_type2, this)
        clockAndWeatherLayout = requireViewById(R.id.clock_weather_layout_for_vi)
        clockView = requireViewById(R.id.clock_view_type2)
        weatherView = requireViewById(R.id.weather_view_type2)
        calendarView = requireViewById(R.id.calendar_view_type2)
        weatherCpWidget = requireViewById(R.id.weather_cp_widget)

        // Filled before applyTheme so the first theme reaches all three pages.
        pageViews.clear()
        pageViews.add(clockView)
        pageViews.add(weatherView)
        pageViews.add(calendarView)

        applyTheme(context.theme)

        // The pose comes first and then the offset, because initAnimation copies clockOffset into
        // its translate animators and would otherwise use 0.
        prepareContents()
        updateClockOffset()

        if (com.bumptech.glide.c.isAnimationEnabled()) {
            initAnimation()
        }
    }
    /**
     * Forwards the theme to the pages and the widget, then takes the background from the theme's
     * sequentiallyType2Theme style, with the light-mode color as the fallback when that style
     * lacks the color. If the theme has no such attribute, the background is left unchanged.
     */
    override fun applyTheme(theme: Resources.Theme) {
        for (view in pageViews) {
            view.applyTheme(theme)
        }
        weatherCpWidget.applyTheme(theme)
        val value = TypedValue()
        if (theme.resolveAttribute(R.attr.sequentiallyType2Theme, value, true)) {
            // use closes the TypedArray once the color has been read.
            context.obtainStyledAttributes(
                value.resourceId,
                R.styleable.SequentiallyPageType2Layout
            ).use { array ->
                setBackgroundColor(
                    array.getColor(
                        R.styleable.SequentiallyPageType2Layout_sequentiallyPageType2BackgroundColor,
                        resources.getColor(
                            R.color.light_mode_background_type2,
                            theme
                        )
                    )
                )
            }
        }
    }

    /**
     * Only the visible content page decides, and weather is checked before calendar. A weather
     * fling also counts when the point lies inside the widget's contentProvider view. At the
     * clock-only stage, with both pages hidden, it returns false.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        if (weatherView.visibility == View.VISIBLE) {
            return weatherView.onFling(x, y) ||
                   UiUtils.isPointInsideView(weatherCpWidget.contentProvider, x, y)
        } else if (calendarView.visibility == View.VISIBLE) {
            return calendarView.onFling(x, y)
        }
        return false
    }

    override fun getEnvironmentContext(): Context = context

    private fun initAnimation() {
        HomeModeLog.logDebug(TAG, "initAnimation")

        // On welcome
        val clockScaleUpAnimator = scaleAnimator(clockView, 1f,
            5000L, 0, sineInOut33Interpolator)
        // The down phase waits out the up phase's 5000 ms, so the clock goes from its prepared 0.9
        // to 1 over 5 s, then toward 0.7 over the next 5 s, 10 s in all.
        val clockScaleDownAnimator =
            scaleAnimator(clockView, 0.7f,
                5000L, clockScaleUpAnimator.duration, sineInOut33Interpolator)
        val clockAnimatorSet = AnimatorSet().apply {
            playTogether(clockScaleDownAnimator, clockScaleUpAnimator)
        }

        // On clock to weather
        val clockToWeatherTranslateAnimator = translateAnimator(clockView, 0, -clockOffset, sineInOut33Interpolator)
        // Weather and widget fade and scale in together from 750 ms to 1050 ms, while the 1000 ms
        // slide is almost done.
        val weatherAlphaAnimator = alphaAnimator(weatherView, 0f, 1f, 750L, sineInOut33Interpolator)
        val weatherScaleAnimator = scaleAnimator(weatherView, 1f, 300L, 750L, sineInOut33Interpolator)
        val weatherCpWidgetAlphaAnimator = alphaAnimator(weatherCpWidget, 0f, 1f, 750L, sineInOut33Interpolator)
        val weatherCpWidgetScaleAnimator = scaleAnimator(weatherCpWidget, 1f, 300L, 750L, sineInOut33Interpolator)
        val clockToWeatherAnimatorSet = AnimatorSet().apply {
            playTogether(clockToWeatherTranslateAnimator, weatherAlphaAnimator, weatherScaleAnimator, weatherCpWidgetAlphaAnimator, weatherCpWidgetScaleAnimator)
            // Each stage's listener gets its own index, from 0 here to 5 on the outer set.
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 0))
        }

        // On weather display
        val weatherScaleUpAnimator = scaleAnimator(clockAndWeatherLayout, 1.05f,
            5000L, 330L, sineInOut33Interpolator)
        // The clock-and-weather group grows to 1.05 from 330 ms to 5330 ms and returns to 1 by
        // 10330 ms.
        val weatherScaleDownAnimator =
            scaleAnimator(clockAndWeatherLayout, 1f, 5000L,
                330L + weatherScaleUpAnimator.duration, sineInOut33Interpolator)
        val weatherDisplayAnimatorSet = AnimatorSet().apply {
            playTogether(weatherScaleUpAnimator, weatherScaleDownAnimator)
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 1))
        }

        // Weather to calendar
        val weatherAlphaToZeroAnimator = alphaAnimator(weatherView, 1f, 0f, 0, sineInOut33Interpolator)
        val weatherCpWidgetAlphaToZeroAnimator = alphaAnimator(weatherCpWidget, 1f, 0f, 0, sineInOut33Interpolator)
        // Slides from -clockOffset straight to +clockOffset, passing the start position, with the
        // 80 curve instead of the 33 curve used elsewhere.
        val clockToCalendarTranslateAnimator = translateAnimator(clockView, -clockOffset, clockOffset, sineInOut80Interpolator)
        val calendarAlphaAnimator = alphaAnimator(calendarView, 0f, 1f, 500L, sineInOut33Interpolator)
        val calendarScaleAnimator = scaleAnimator(calendarView, 1f, 300L, 500L, sineInOut33Interpolator)
        val weatherToCalendarAnimatorSet = AnimatorSet().apply {
            playTogether(weatherAlphaToZeroAnimator, clockToCalendarTranslateAnimator, calendarAlphaAnimator, calendarScaleAnimator, weatherCpWidgetAlphaToZeroAnimator)
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 2))
        }

        // On calendar display
        val calendarScaleUpAnimator = scaleAnimator(this, 1.05f,
            5000L, 300L, sineInOut33Interpolator)
        // Scales this whole layout rather than one child: up to 1.05 and back to 1 between 300 ms
        // and 10300 ms.
        val calendarScaleDownAnimator =
            scaleAnimator(this, 1f, 5000L,
                300L + calendarScaleUpAnimator.duration, sineInOut33Interpolator)
        val calendarDisplayAnimatorSet = AnimatorSet().apply {
            playTogether(calendarScaleUpAnimator, calendarScaleDownAnimator)
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 3))
        }

        // Calendar to clock
        val calendarAlphaToZeroAnimator = alphaAnimator(calendarView, 1f, 0f, 0, sineInOut33Interpolator)
        // Returns the clock to translation 0 and scale 0.9, the pose prepareContents sets, so the
        // sequence ends where it began.
        val calendarToClockTranslateAnimator = translateAnimator(clockView, clockOffset, 0, sineInOut80Interpolator)
        val clockScaleAnimator = scaleAnimator(clockView, 0.9f,
            1000L, 0, sineInOut33Interpolator)
        val clockDisplayAnimatorSet = AnimatorSet().apply {
            playTogether(calendarAlphaToZeroAnimator, calendarToClockTranslateAnimator, clockScaleAnimator)
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 4))
        }

        // The stages play one after another, and the weather and calendar display stages each run
        // twice through clones. Adding the longest child of each stage gives 10000 + 1050 + 2 ×
        // 10330 + 1000 + 2 × 10300 + 1000 = 54310 ms per pass.
        animatorSet = AnimatorSet().apply {
            playSequentially(clockAnimatorSet, clockToWeatherAnimatorSet, weatherDisplayAnimatorSet, weatherDisplayAnimatorSet.clone(), weatherToCalendarAnimatorSet, calendarDisplayAnimatorSet, calendarDisplayAnimatorSet.clone(), clockDisplayAnimatorSet)
            addListener(PageAnimatorListener3(this@SequentialPageType2Layout, 5))
        }
    }

    /**
     * Resets scale, translation, alpha and visibility to the pose the first stages expect. The
     * clock is untranslated at 0.9, weather and calendar are at 0.95 and fully transparent, and
     * both pages and the widget are GONE, so only the clock shows.
     */
    fun prepareContents() {
        HomeModeLog.logDebug(TAG, "prepareContents")

        scaleX = 1f
        scaleY = 1f

        clockAndWeatherLayout.scaleX = 1f
        clockAndWeatherLayout.scaleY = 1f

        clockView.translationX = 0f
        clockView.translationY = 0f
        clockView.scaleX = 0.9f
        clockView.scaleY = 0.9f

        weatherView.scaleX = 0.95f
        weatherView.scaleY = 0.95f
        weatherView.alpha = 0f
        weatherView.visibility = View.GONE

        weatherCpWidget.alpha = 0f
        weatherCpWidget.visibility = View.GONE

        calendarView.scaleX = 0.95f
        calendarView.scaleY = 0.95f
        calendarView.alpha = 0f
        calendarView.visibility = View.GONE
    }

    // Get the offset between the beginning of screen and clock
    private fun updateClockOffset() {
        // The window bounds are passed to getMultiWindowSize, and its width or height is used as
        // the screen extent.
        val rect = BrightnessHandler.getCurrentWindowBounds(context)
        val screenInfo = getMultiWindowSize(rect.width(), rect.height())
        // centerX holds half the width in landscape and half the height otherwise; for example, a
        // width of 2000 and a 300 px dimension give 1000 - 300 = 700.
        var centerX = if (translationProperty == TRANSLATION_X) { screenInfo.width / 2 } else { screenInfo.height / 2 }
        centerX -= resources.getDimensionPixelOffset(R.dimen.clock_type2_start_to_center_of_clock)
        // Landscape gives +700 left-to-right and -700 right-to-left, while portrait gives -700 in
        // either direction, so the clock's first slide by -clockOffset goes the positive way
        // there.
        clockOffset = if (translationProperty == TRANSLATION_X) {
            if (isRtl(context)) { -centerX } else { centerX }
        } else { -centerX }
    }

    /**
     * Re-derives the axis and offset before anything reads them. With animations on, it cancels
     * and rebuilds the animator set from a fresh starting pose. Without animations, it resets the
     * pose and re-arms the 20 s pivotTaskTwo only when the page is activated.
     */
    override fun onLayerChanged(layer: Int) {
        HomeModeLog.logDebug(TAG, "onOrientationChanged")

        for (view in pageViews) {
            view.onLayerChanged(layer)
        }
        translationProperty = if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            TRANSLATION_X
        } else {
            TRANSLATION_Y
        }
        updateClockOffset()
        if (com.bumptech.glide.c.isAnimationEnabled()) {
            // Cancelling before prepareContents stops the running animators from writing values
            // over the reset pose.
            animatorSet.cancel()
            prepareContents()
            initAnimation()
        } else {
            prepareContents()
            mainHandler.run {
                // Clears every pending callback on this handler before an activated page
                // reschedules, so only one delayed pivot task remains.
                removeCallbacksAndMessages(null)
                if (isActivated) {
                    postDelayed(pivotTaskTwo, 20000L)
                }
            }
        }
    }

    /**
     * Both branches check isAnimationEnabled() at call time, pairing start with cancel and
     * postDelayed with removeCallbacksAndMessages. Deactivation in the handler branch drops every
     * pending message on mainHandler, not only pivotTaskTwo.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logDebug(TAG, "setActivated() : activated = $activated")

        mainHandler.run {
            if (activated) {
                if (com.bumptech.glide.c.isAnimationEnabled()) {
                    animatorSet.start()
                } else {
                    // This 20000 ms delay matches the one onLayerChanged uses when it re-arms the
                    // task.
                    postDelayed(pivotTaskTwo, 20000L)
                }
            } else {
                if (com.bumptech.glide.c.isAnimationEnabled()) {
                    animatorSet.cancel()
                } else {
                    removeCallbacksAndMessages(null)
                }
            }
        }
    }

}
