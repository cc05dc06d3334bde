/*
 * A FrameLayout page that takes turns showing clock, weather and calendar content views over a
 * shared background layer. The constructor inflates the layout and binds the views. It then
 * applies the theme, resets every view to the clock-showing start state and computes the slide
 * axis and distance. Last it builds one of two drivers: a single sequential AnimatorSet when
 * isAnimationEnabled() is true, or a queue of Runnables posted on a main-thread Handler otherwise.
 * setActivated starts or stops whichever driver was built. onLayerChanged throws the driver away,
 * rebuilds it and restarts it if the page is activated. onFling hands touches to whichever of
 * weather or calendar is currently visible.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.Property
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.isRtl
import ui.widget.HomeFrameLayout
import com.samsung.android.homemode.ui.widget.weather.WeatherCpWidget

class SequentialType3Page(context: Context) : FrameLayout(context), PageEnvironment, TouchInterceptor {
    companion object {
        /**
         * Passed as the state number to the listener on the calendar-to-clock fade-out, next to
         * the literal states 1 to 4 used for the other steps.
         */
        const val DEFAULT_STATE = 0

        /**
         * Builds an 800 ms alpha animation with explicit start and end values, so the view jumps
         * to start when the animator begins, whatever its alpha was.
         */
        fun fadeAnimator(view: View, start: Float, end : Float, interpolator: Interpolator): ObjectAnimator {
            val animator = ObjectAnimator.ofFloat(view, ALPHA, start, end)
            animator.duration = 800
            animator.interpolator = interpolator
            return animator
        }

        /**
         * Only end values are given, so both axes animate from the view's scale at start time;
         * each scale-down to 1.0 therefore undoes the 1.01 left by the preceding scale-up.
         */
        fun scaleAnimator(viewGroup : FrameLayout, endValue : Float, interpolator: Interpolator): ObjectAnimator{
            val holderX = PropertyValuesHolder.ofFloat(SCALE_X, endValue)
            val holderY = PropertyValuesHolder.ofFloat(SCALE_Y, endValue)

            val animator = ObjectAnimator.ofPropertyValuesHolder(viewGroup, holderX, holderY)
            animator.duration = 800
            animator.interpolator = interpolator
            return animator
        }
    }


    /**
     * Holds clock, weather and calendar in that order; used to forward theme and layer changes to
     * all three.
     */
    val contentViews = ArrayList<HomeFrameLayout>()

    /**
     * The 60 variant drives the slow slides and the 70 variant the 800 ms scale changes, while
     * fades use linearInterpolator.
     */
    private val sineInOut60 = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_60)
    private val sineInOut70 = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_70)
    private val linearInterpolator = LinearInterpolator()

    /**
     * Every slide, fade and scale step animates this layer alongside the active content view, so
     * background and content move as one.
     */
    lateinit var backgroundLayout : FrameLayout
    private lateinit var depthImage : ImageView
    lateinit var faceShadowImage : ImageView

    lateinit var clockView: HomeFrameLayout
    lateinit var weatherView: HomeFrameLayout
    lateinit var calendarView: HomeFrameLayout

    lateinit var weatherCpWidget : WeatherCpWidget

    private val handler: Handler
    val resetTask: PageCallbackListener

    /**
     * Replaced by initAnimatorSet on each rebuild; it starts as an empty set so the field always
     * holds an instance.
     */
    private var mainAnimatorSet = AnimatorSet()

    /**
     * TRANSLATION_X in landscape, TRANSLATION_Y otherwise; transitionDistance is the signed pixel
     * offset used with it.
     */
    lateinit var translationProperty: Property<View, Float>
    var transitionDistance: Int = 0

    /**
     * Filled only on the non-animation path, with some task instances appearing twice;
     * sequenceIndex is reset to 0 whenever the queue is rebuilt or the page is deactivated.
     */
    val runnableQueue = ArrayList<Runnable>()
    var sequenceIndex: Int = 0

    init {
        // Inflates into this FrameLayout, so the views found below are children of this page.
        inflate(context, Layout.layout_sequential_type3, this)
        clockView = requireViewById(ViewIds.clock_view_type3)
        // Each content view gets a string tag naming its role, readable by code that only holds
        // the view.
        clockView.tag = "clock"
        weatherView = requireViewById(ViewIds.weather_view_type3)
        weatherView.tag = "weather"
        calendarView = requireViewById(ViewIds.calendar_view_type3)
        calendarView.tag = "calendar"
        backgroundLayout = requireViewById(ViewIds.common_background_layout)
        depthImage = requireViewById(ViewIds.common_background_depth)
        faceShadowImage = requireViewById(ViewIds.common_background_face_shadow)
        weatherCpWidget = requireViewById(ViewIds.weather_cp_widget)

        // Cleared first so the list holds exactly these three views.
        contentViews.clear()
        contentViews.add(clockView)
        contentViews.add(weatherView)
        contentViews.add(calendarView)

        // Order matters: updateTransitionDistance must run before either builder, because
        // propertyAnimator reads the lateinit translationProperty and would throw if it were
        // unset.
        applyTheme(context.theme)
        prepareContents()
        updateTransitionDistance()
        if (com.bumptech.glide.c.isAnimationEnabled()) {
            initAnimatorSet()
        } else {
            initRunnableSet()
        }
        // The handler is assigned only after the driver is built; nothing called earlier in this
        // block uses it.
        handler = Handler(Looper.getMainLooper())
        resetTask = PageCallbackListener(this, 2)
    }

    /**
     * Forwards the theme to each content view and the weather widget, then resolves
     * sequentiallyType3Theme to a style resource. If the theme lacks that attribute, the
     * background drawables and color are left unchanged.
     */
    override fun applyTheme(theme: Resources.Theme) {
        contentViews.forEach {
            it.applyTheme(theme)
        }

        weatherCpWidget.applyTheme(theme)

        val resolvedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.sequentiallyType3Theme, resolvedValue, true)) {
            val a = context.obtainStyledAttributes(
                resolvedValue.resourceId,
                StyleableIds.SequentiallyPageType3Layout
            )
            val backgroundDepth = a.getDrawable(StyleableIds.SequentiallyPageType3Layout_commonBackgroundDepth)
            val backgroundFaceShadow = a.getDrawable(StyleableIds.SequentiallyPageType3Layout_commonBackgroundFaceShadow)
            // Falls back to light_mode_background_type3 when the resolved style does not define
            // the color.
            val backgroundColor = a.getColor(StyleableIds.SequentiallyPageType3Layout_sequentiallyPageType3BackgroundColor, context.getColor(ColorIds.light_mode_background_type3))
            // The TypedArray is recycled only after all three values are read; reading after
            // recycle is not allowed.
            a.recycle()

            // An attribute missing from the style gives a null drawable here, which clears the
            // image.
            depthImage.setImageDrawable(backgroundDepth)
            faceShadowImage.setImageDrawable(backgroundFaceShadow)
            setBackgroundColor(backgroundColor)
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * Slides along translationProperty for 3000 ms; start and end are pixel offsets, converted to
     * float for the animator.
     */
    private fun propertyAnimator(viewGroup : FrameLayout, startValue : Int, endValue : Int, interpolator: Interpolator): ObjectAnimator{
        val animator = ObjectAnimator.ofFloat(viewGroup, translationProperty, startValue.toFloat(), endValue.toFloat())
        animator.duration = 3000
        animator.interpolator = interpolator
        return animator
    }

    /**
     * Builds twelve AnimatorSets in playback order for one pass: clock slide out and back, fade to
     * weather, weather slide, fade to calendar, calendar slide, fade back to clock. isForward only
     * flips signs. Example in portrait with dist 100: transitionDistance is -100, so forward gives
     * propDistance 100 and corp -100, moving clock and calendar down and weather up. Backward
     * swaps them, so the second pass moves each widget the other way.
     */
    private fun createAnimators(isForward: Boolean): ArrayList<Animator> {
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "initAnimation")

        val corpTransitionDistance: Int
        val propDistance: Int
        if (isForward) {
            corpTransitionDistance = transitionDistance
            propDistance = -corpTransitionDistance
        } else {
            propDistance = transitionDistance
            corpTransitionDistance = -propDistance
        }

        ///clock_corp_animator_out
        val backgroundCorpOut = propertyAnimator(backgroundLayout, 0, propDistance, sineInOut60)
        val clockCorpOut = propertyAnimator(clockView, 0, propDistance, sineInOut60)

        val corpOutAnimatorSet = AnimatorSet()
        corpOutAnimatorSet.apply {
            // 3000 ms delay plus 3000 ms slide, so each slide set takes 6 s.
            startDelay = 3000L
            playTogether(backgroundCorpOut, clockCorpOut)
        }


        ///clock_corp_animator_in
        val backgroundClockIn = propertyAnimator(backgroundLayout, propDistance, 0, sineInOut60)
        val clockClockIn = propertyAnimator(clockView, propDistance, 0, sineInOut60)

        val clockInAnimatorSet = AnimatorSet()
        clockInAnimatorSet.apply {
            startDelay = 3000L
            playTogether(backgroundClockIn, clockClockIn)
        }


        ///clock_to_weather_animator
        val backgroundFadeOut = fadeAnimator(backgroundLayout, 1f, 0.5f, linearInterpolator)
        val clockFadeOut = fadeAnimator(clockView, 1f, 0f, linearInterpolator)

        val backgroundScaleUp = scaleAnimator(backgroundLayout, 1.01f, sineInOut70)
        val clockScaleUp = scaleAnimator(clockView, 1.01f, sineInOut70)

        val faceShadowFadeOut = fadeAnimator(faceShadowImage, 1f, 0f, linearInterpolator)

        val clockToWeatherAnimatorSet = AnimatorSet()
        clockToWeatherAnimatorSet.apply {
            playTogether(backgroundFadeOut, clockFadeOut, backgroundScaleUp, clockScaleUp, faceShadowFadeOut)
            startDelay = 3000L
            addListener(PageAnimatorListener4(this@SequentialType3Page, 2))
        }


        ///clock_to_weather_animator
        val backgroundFadeIn = fadeAnimator(backgroundLayout, 0.5f, 1f, linearInterpolator)
        val weatherFadeIn = fadeAnimator(weatherView, 0f, 1f, linearInterpolator)

        val backgroundScaleDown = scaleAnimator(backgroundLayout, 1.0f, sineInOut70)
        // Scaling to 1 also resets weatherView after the 1.01 left by the previous pass's
        // weather-to-calendar step.
        val weatherScaleDown = scaleAnimator(weatherView, 1f, sineInOut70)

        val weatherCpWidgetFadeIn = fadeAnimator(weatherCpWidget, 0f, 1f, linearInterpolator)

        val weatherCpWidgetAnimatorSet = AnimatorSet()
        weatherCpWidgetAnimatorSet.apply {
            playTogether(backgroundFadeIn, weatherFadeIn, backgroundScaleDown, weatherScaleDown, weatherCpWidgetFadeIn)
            addListener(PageAnimatorListener4(this@SequentialType3Page, 3))
        }


        ///weather_corp_animator_out
        val backgroundWeatherOut = propertyAnimator(backgroundLayout, 0, corpTransitionDistance, sineInOut60)
        val weatherWeatherOut = propertyAnimator(weatherView, 0, corpTransitionDistance, sineInOut60)

        val weatherOutAnimatorSet = AnimatorSet()
        weatherOutAnimatorSet.apply {
            startDelay = 3000L
            playTogether(backgroundWeatherOut, weatherWeatherOut)
        }


        ///weather_corp_animator_in
        val backgroundWeatherIn = propertyAnimator(backgroundLayout, corpTransitionDistance, 0, sineInOut60)
        val weatherWeatherIn = propertyAnimator(weatherView, corpTransitionDistance, 0, sineInOut60)

        val weatherInAnimatorSet = AnimatorSet()
        weatherInAnimatorSet.apply {
            startDelay = 3000L
            playTogether(backgroundWeatherIn, weatherWeatherIn)
        }


        ///weather_to_calendar_animator
        val backgroundFadeOutType2 = fadeAnimator(backgroundLayout, 1f, 0.5f, linearInterpolator)
        val weatherFadeOutType2 = fadeAnimator(weatherView, 1f, 0f, linearInterpolator)

        val backgroundScaleUpType2 = scaleAnimator(backgroundLayout, 1.01f, sineInOut70)
        val weatherScaleUpType2 = scaleAnimator(weatherView, 1.01f, sineInOut70)

        // The weather widget fades out together with weatherView; the calendar has no matching
        // widget. This set's listener gets state 4.
        val weatherCpWidgetFadeOutType2 = fadeAnimator(weatherCpWidget, 1f, 0f, linearInterpolator)

        val weatherCpWidgetAnimatorSetType2 = AnimatorSet()
        weatherCpWidgetAnimatorSetType2.apply {
            playTogether(backgroundFadeOutType2, weatherFadeOutType2, backgroundScaleUpType2, weatherScaleUpType2, weatherCpWidgetFadeOutType2)
            startDelay = 3000L
            addListener(PageAnimatorListener4(this@SequentialType3Page,4))
        }


        ///weather_to_calendar_animator
        val backgroundFadeInType2 = fadeAnimator(backgroundLayout, 0.5f, 1f, linearInterpolator)
        val weatherFadeInType2 = fadeAnimator(calendarView, 0f, 1f, linearInterpolator)

        val backgroundScaleDownType2 = scaleAnimator(backgroundLayout, 1.0f, sineInOut70)
        val weatherScaleDownType2 = scaleAnimator(calendarView, 1f, sineInOut70)

        val calendarToCalendarAnimatorSet = AnimatorSet()
        calendarToCalendarAnimatorSet.apply {
            playTogether(backgroundFadeInType2, weatherFadeInType2, backgroundScaleDownType2, weatherScaleDownType2)
        }


        ///calendar_corp_animator_out
        val backgroundCalendarOut = propertyAnimator(backgroundLayout, 0, propDistance, sineInOut60)
        val calendarCalendarOut = propertyAnimator(calendarView, 0, propDistance, sineInOut60)

        val calendarOutAnimatorSet = AnimatorSet()
        calendarOutAnimatorSet.apply {
            startDelay = 3000L
            playTogether(backgroundCalendarOut, calendarCalendarOut)
        }


        ///calendar_corp_animator_in
        val backgroundCalendarIN = propertyAnimator(backgroundLayout, propDistance, 0, sineInOut60)
        val calendarCalendarIN = propertyAnimator(calendarView, propDistance, 0, sineInOut60)

        val calendarInAnimatorSet = AnimatorSet()
        calendarInAnimatorSet.apply {
            startDelay = 3000L
            playTogether(backgroundCalendarIN, calendarCalendarIN)
        }


        ///calendar_to_clock_animator
        val backgroundFadeOutType3 = fadeAnimator(backgroundLayout, 1f, 0.5f, linearInterpolator)
        val weatherOutType3 = fadeAnimator(calendarView, 1f, 0f, linearInterpolator)

        val backgroundScaleUpType3 = scaleAnimator(backgroundLayout, 1.01f, sineInOut70)
        val weatherScaleUpType3 = scaleAnimator(calendarView, 1.01f, sineInOut70)

        val calendarToClockAnimatorSet = AnimatorSet()
        calendarToClockAnimatorSet.apply {
            playTogether(backgroundFadeOutType3, weatherOutType3, backgroundScaleUpType3, weatherScaleUpType3)
            startDelay = 3000L
            addListener(PageAnimatorListener4(this@SequentialType3Page, DEFAULT_STATE))
        }


        ///calendar_to_clock_animator
        val backgroundFadeOutToDefault = fadeAnimator(backgroundLayout, 0.5f, 1f, linearInterpolator)
        val weatherOutToDefault = fadeAnimator(clockView, 0f, 1f, linearInterpolator)

        val backgroundScaleDownToDefault = scaleAnimator(backgroundLayout, 1.0f, sineInOut70)
        val weatherScaleDownToDefault = scaleAnimator(clockView, 1f, sineInOut70)

        val faceShadowFadeIn = fadeAnimator(faceShadowImage, 0f, 1f, linearInterpolator)

        val calendarToClockAnimatorSetDefault = AnimatorSet()
        calendarToClockAnimatorSetDefault.apply {
            playTogether(backgroundFadeOutToDefault, weatherOutToDefault, backgroundScaleDownToDefault, weatherScaleDownToDefault, faceShadowFadeIn)
            addListener(PageAnimatorListener4(this@SequentialType3Page, 1))
        }

        // playSequentially runs these in list order, so reordering the list changes the visible
        // sequence. One pass lasts 6 slides × 6 s + 3 fade-outs × 3.8 s + 3 fade-ins × 0.8 s =
        // 49.8 s.
        return arrayListOf(
            corpOutAnimatorSet,
            clockInAnimatorSet,
            clockToWeatherAnimatorSet,
            weatherCpWidgetAnimatorSet,
            weatherOutAnimatorSet,
            weatherInAnimatorSet,
            weatherCpWidgetAnimatorSetType2,
            calendarToCalendarAnimatorSet,
            calendarOutAnimatorSet,
            calendarInAnimatorSet,
            calendarToClockAnimatorSet,
            calendarToClockAnimatorSetDefault
        )
    }

    /**
     * Joins a forward pass and a backward pass into 24 steps, about 99.6 s in total, so the
     * direction of each widget's slide alternates between passes.
     */
    private fun initAnimatorSet() {
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "initAnimatorSet")

        val animatorSet = ArrayList<Animator>()

        animatorSet.addAll(createAnimators(true))
        animatorSet.addAll(createAnimators(false))

        mainAnimatorSet = AnimatorSet().apply {
            playSequentially(animatorSet)
            // The listener gets this page, the number 1 and the set itself.
            addListener(PageAnimatorListener2(this@SequentialType3Page, 1, this))
        }
    }

    /**
     * Builds the fallback sequence of 18 tasks for when the animation path is not used. Each
     * widget gets a task for direction 0, 1 or 2, and each change task names the widget to leave
     * and the one to show.
     */
    private fun initRunnableSet() {
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "initRunnableSet")

        val clockPositionTask = WidgetMoveTask(this).apply {
            widget = clockView
            direction = 0
        }

        val clockTwistTask = WidgetMoveTask(this).apply {
            widget = clockView
            direction = 1
        }

        val clockNormalTask = WidgetMoveTask(this).apply {
            widget = clockView
            direction = 2
        }

        val weatherPositionTask = WidgetMoveTask(this).apply {
            widget = weatherView
            direction = 0
        }

        val weatherTwistTask = WidgetMoveTask(this).apply {
            widget = weatherView
            direction = 1
        }

        val weatherNormalTask = WidgetMoveTask(this).apply {
            widget = weatherView
            direction = 2
        }

        val calendarPositionTask = WidgetMoveTask(this).apply {
            widget = calendarView
            direction = 0
        }

        val calendarTwistTask = WidgetMoveTask(this).apply {
            widget = calendarView
            direction = 1
        }

        val calendarNormalTask = WidgetMoveTask(this).apply {
            widget = calendarView
            direction = 2
        }

        val clockToWeatherChangeTask = SequentialWidgetTask(this).apply {
            fromWidget = clockView
            toWidget = weatherView
        }

        val weatherToCalendarChangeTask = SequentialWidgetTask(this).apply {
            fromWidget = weatherView
            toWidget = calendarView
        }

        val calendarToClockChangeTask = SequentialWidgetTask(this).apply {
            fromWidget = calendarView
            toWidget = clockView
        }

        // Rebuilding always restarts from the first task.
        sequenceIndex = 0
        runnableQueue.clear()

        // Two passes of move, normal, change for each widget; the move task for each widget
        // alternates between direction 0 and 1 across the passes. The normal and change instances
        // are added twice and run twice.
        runnableQueue.apply {
            add(clockPositionTask)
            add(clockNormalTask)
            add(clockToWeatherChangeTask)
            add(weatherTwistTask)
            add(weatherNormalTask)
            add(weatherToCalendarChangeTask)
            add(calendarPositionTask)
            add(calendarNormalTask)
            add(calendarToClockChangeTask)
            add(clockTwistTask)
            add(clockNormalTask)
            add(clockToWeatherChangeTask)
            add(weatherPositionTask)
            add(weatherNormalTask)
            add(weatherToCalendarChangeTask)
            add(calendarTwistTask)
            add(calendarNormalTask)
            add(calendarToClockChangeTask)
        }
    }

    // Each step runs 3 seconds after the previous one.
    fun scheduleRunnables() {
        // Every task is posted at once, with its delay measured from this call, so index 0 fires
        // at 3000 ms and index 17 at 54000 ms.
        runnableQueue.forEachIndexed { index, runnable ->
            handler.postDelayed(runnable, (index + 1) * 3000L)
        }
    }

    /**
     * Puts back the start state both drivers expect: background, clock and face shadow shown at
     * full alpha and scale 1, while weather, calendar and the weather widget are transparent and
     * GONE.
     */
    fun prepareContents() {
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "prepareContents")

        // x and y are absolute positions, left plus translation, so setting them moves the view
        // regardless of earlier translation.
        backgroundLayout.x = 0.0f
        backgroundLayout.y = 0.0f
        backgroundLayout.scaleX = 1.0f
        backgroundLayout.scaleY = 1.0f
        backgroundLayout.alpha = 1.0f

        faceShadowImage.alpha = 1.0f
        faceShadowImage.visibility = VISIBLE

        clockView.x = 0.0f
        clockView.y = 0.0f
        clockView.scaleX = 1.0f
        clockView.scaleY = 1.0f
        clockView.alpha = 1.0f
        clockView.visibility = VISIBLE

        weatherView.x = 0.0f
        weatherView.y = 0.0f
        weatherView.scaleX = 1.0f
        weatherView.scaleY = 1.0f
        weatherView.alpha = 0.0f
        weatherView.visibility = GONE

        weatherCpWidget.alpha = 0.0f
        weatherCpWidget.visibility = GONE

        calendarView.x = 0.0f
        calendarView.y = 0.0f
        calendarView.scaleX = 1.0f
        calendarView.scaleY = 1.0f
        calendarView.alpha = 0.0f
        calendarView.visibility = GONE
    }

    override fun onDetachedFromWindow() {
        //release background image bitmaps
        depthImage.setImageBitmap(null)
        faceShadowImage.setImageBitmap(null)
        super.onDetachedFromWindow()
    }

    /**
     * Example with dist 100 px: landscape LTR gives TRANSLATION_X and 100, landscape RTL gives
     * -100, and portrait gives TRANSLATION_Y and -100, an upward offset.
     */
    private fun updateTransitionDistance() {
        val dist = resources.getDimensionPixelOffset(DimensionIds.clock_type3_transition_distance)
        translationProperty = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TRANSLATION_X
        } else {
            TRANSLATION_Y
        }
        transitionDistance = if (translationProperty == TRANSLATION_X) {
            if (isRtl(context)) -dist else dist
        } else {
            -dist
        }
    }

    /**
     * Resets contents and recomputes axis and distance before rebuilding, so the new driver starts
     * from the clock state with the new orientation's values.
     */
    override fun onLayerChanged(layer: Int) {
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "onOrientationChanged")

        contentViews.forEach {
            it.onLayerChanged(layer)
        }

        prepareContents()

        updateTransitionDistance()
        if (com.bumptech.glide.c.isAnimationEnabled()) {
            // Listeners are removed before cancel, because cancel notifies listeners with cancel
            // and end callbacks and would otherwise fire the old set's listener.
            mainAnimatorSet.removeAllListeners()
            mainAnimatorSet.cancel()
            initAnimatorSet()
            if (isActivated) {
                mainAnimatorSet.start()
            }
        } else {
            // Passing null removes every pending callback and message on this handler, including
            // all queued tasks.
            handler.removeCallbacksAndMessages(null)
            initRunnableSet()
            if (isActivated) {
                scheduleRunnables()
            }
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logDebug("SequentiallyPageType3Layout", "setActivated : $activated")
        // On the animation path, deactivation only cancels the set; on the runnable path it also
        // resets sequenceIndex, drops pending tasks and calls prepareContents.
        if (com.bumptech.glide.c.isAnimationEnabled()) {
            if (activated) {
                mainAnimatorSet.start()
            } else {
                mainAnimatorSet.cancel()
            }
        } else {
            if (activated) {
                scheduleRunnables()
            } else {
                sequenceIndex = 0
                handler.removeCallbacksAndMessages(null)
                prepareContents()
            }
        }
    }

    /**
     * Weather is checked first, so if weather and calendar are both VISIBLE weather handles the
     * fling. A fling over the widget's contentProvider also counts as handled while weather shows.
     * With only the clock showing, the result is false.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return when {
            weatherView.visibility == VISIBLE -> {
                weatherView.onFling(x, y) || UiUtils.isPointInsideView(weatherCpWidget.contentProvider, x, y)
            }

            calendarView.visibility == VISIBLE -> {
                calendarView.onFling(x, y)
            }

            else -> {
                false
            }
        }
    }
}
