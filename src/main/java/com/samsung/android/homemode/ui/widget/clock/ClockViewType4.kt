/*
 * Draws the time as stroked SVG contours and moves it through a bitmask of animation modes. Glyphs
 * are parsed once from locale-chosen asset folders and scaled for the orientation. They are then
 * looked up for each character of the formatted time to build displayCharSvgInfoList, which the
 * animators mutate and onDraw reads. show() subscribes to time broadcasts and, when activated,
 * starts ENTRANCE, which runs the entrance set and the delayed exit together; the entrance ends in
 * a self-restarting ROTATE loop. A changed minute switches to HIDE, whose end switches to SHOW and
 * then back to ROTATE; the exit's end unsubscribes and reports onHidden.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.samsung.android.homemode.infra.preference.PrefRepository
import com.samsung.android.homemode.ui.svgparser.CharSvgInfo
import com.samsung.android.homemode.ui.svgparser.Contour
import com.samsung.android.homemode.ui.svgparser.SvgParser

import c2.ClockBaseView

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlin.math.max
import kotlin.math.roundToInt

import l0.AnimRes
import l0.AttrRes
import l0.ColorRes
import l0.DimenRes
import l0.IdRes
import l0.LayoutRes
import l0.StyleableRes

import m1.Logger

import n1.Broadcaster

import z1.DateFormatter
import z1.SystemUtils

/**
 * Displays the current time.
 * It works as follows.
 *   - show(): The clock is displayed with an entrance animation, rotates and exits after 30 seconds.
 *   - On a time change: the digits are hidden after the rotation and the new time is shown.
 */
class ClockViewType4(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ClockBaseView(context, attrs, defStyleAttr), Broadcaster.Listener {
    companion object {
        private const val COLON_CHAR = ':'

        // Per-character delay of the contour fade, in milliseconds.
        private const val CONTOUR_START_DELAY = 680L
        /**
         * Time in milliseconds one contour takes to change alpha fully in fadeInContours and
         * fadeOutContours; it is a Float so it divides the float elapsed time directly.
         */
        private const val CONTOUR_FADE_DURATION = 680f

        // Time the clock stays on screen before it exits, in milliseconds.
        private const val PREF_CLOCK_STAY_TIME_MS = 30000L
        /**
         * Length of one rotate pass; the rotate animator restarts itself on a natural end, so
         * passes repeat while ROTATE stays set.
         */
        private const val ROTATION_DURATION = 1000L

        /**
         * getProperCharScale multiplies by this in portrait, so portrait glyphs use 70% of the
         * landscape scale.
         */
        private const val PORTRAIT_SCALE_MULTIPLIER = 0.7f

        /**
         * Offsets added to a character's contour positions by its place in the text, via
         * getOffsetForIndex; place 0 adds nothing and places 4 and later share
         * OFFSET_INDEX_DEFAULT.
         */
        private const val OFFSET_INDEX_1 = 0.2f
        private const val OFFSET_INDEX_2 = 0.3f
        private const val OFFSET_INDEX_3 = 0.4f
        private const val OFFSET_INDEX_DEFAULT = 0.6f

        /**
         * Each range below holds ten code points that normalize maps onto '0'..'9', so glyphs
         * keyed by ASCII digits also serve those digit scripts.
         */
        private const val ASCII_DIGIT_START = '0'
        private val ARABIC_DIGIT_RANGE = 1632..1641
        private val PERSIAN_DIGIT_RANGE = 1776..1785
        private val MYANMAR_DIGIT_RANGE = 4160..4169
    }

    /**
     * Two-argument form for inflation from XML; delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflated child sized to the text bounds; getDisplayText writes the time into its content
     * description, and show and hide paths toggle whether accessibility reads it.
     */
    private val descriptionView: View

    /**
     * One paint per theme color, rebuilt by createPaints; drawContour chooses one by contour index
     * modulo the list size, so the colors repeat across a group's contours.
     */
    private val numberPaints = mutableListOf<Paint>()
    private val colonPaints = mutableListOf<Paint>()

    /**
     * Holds the clone() of each scaled glyph for the characters currently shown; the animation
     * helpers write alpha, start, end and startTime on these entries. It is replaced every time
     * the time text is re-read.
     */
    private var displayCharSvgInfoList = listOf<CharSvgInfo>()
    /**
     * Declared above the init block, so property initialization parses the glyphs before init
     * calls refreshDisplay, which scales them.
     */
    private val charSvgInfoMap = getCharSvgInfoMapFromFiles()
    /**
     * Scaled glyphs for the current orientation, rebuilt by updateScaledCharSvgInfo; applyScale
     * and applySlotOffsets write into these entries before they are cloned for display.
     */
    private val scaledCharSvgInfoMap = hashMapOf<Char, CharSvgInfo>()

    /**
     * Text seen at the last accepted tick or saveDisplayText; onTimeTick starts HIDE only when the
     * freshly formatted text differs from it.
     */
    private var lastDisplayText: String? = null
    /**
     * Bitmask of AnimationMode values, starting as ENTRANCE. It usually holds one bit; HIDE is
     * ORed onto ROTATE by changeAnimationMode and by the exit animator's start.
     */
    private var animationFlags = AnimationMode.ENTRANCE.value

    private val numberLineColors = mutableListOf<Int>()
    private val colonLineColors = mutableListOf<Int>()

    /**
     * Each animator is created lazily by its get method, then reused and cancelled before every
     * restart; cancelAllAnimators cancels all five.
     */
    private var hideAnimator: ValueAnimator? = null
    private var showAnimator: ValueAnimator? = null
    private var entranceAnimatorSet: AnimatorSet? = null
    private var rotateAnimator: ValueAnimator? = null
    private var exitAnimator: ValueAnimator? = null
    /**
     * Children of entranceAnimatorSet: digit growth, colon growth and contour alpha, played
     * together.
     */
    private var entranceAnimators = mutableListOf<Animator>()

    /**
     * Notified with onHidden when the clock leaves; cleared by release and hideWithoutAnimation.
     */
    private var callback: ClockBaseView.Callback? = null
    /**
     * Orientation last applied; onOrientationChanged rebuilds the glyphs only when the new value
     * differs.
     */
    private var screenOrientation: Int = 0
    /**
     * Total glyph width and tallest glyph height from updateLayoutSize; onDraw centers the text
     * block with them.
     */
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private val rotateInterpolator = AnimationUtils.loadInterpolator(context, AnimRes.path_rotate_interpolator)
    private val sineInterpolator = AnimationUtils.loadInterpolator(context, AnimRes.sine_in_out_90)
    private val linearInterpolator = LinearInterpolator()

    /**
     * Posted by showWithoutAnimation for PREF_CLOCK_STAY_TIME_MS and removed by
     * hideWithoutAnimation, so a manual hide stops the pending timeout.
     */
    private val hideContentRunnable = Runnable {
        onAutoHideTimeout()
    }

    /**
     * Orientation is read before refreshDisplay because getProperCharScale depends on it, and the
     * layout is inflated first because getDisplayText writes to descriptionView.
     */
    init {
        val appContext = context.applicationContext
        screenOrientation = appContext.resources.configuration.orientation
        View.inflate(context, LayoutRes.page_clock_type4, this)
        descriptionView = findViewById(IdRes.description)
        refreshDisplay()
    }

    /**
     * Each asset file in the chosen folders is keyed by the first character of its file name, and
     * a later folder overwrites keys from an earlier one; for Arabic, the arab folder's entries
     * therefore win over arab_common for the same character.
     */
    private fun getCharSvgInfoMapFromFiles(): Map<Char, CharSvgInfo> {
        val charSvgInfoMap = linkedMapOf<Char, CharSvgInfo>()

        with(getFolderNameList()) {
            forEach { folderName ->
                resources.assets.list(folderName)?.forEach { name ->
                    val fileName = folderName + File.separator + name
                    val char = name[0]
                    charSvgInfoMap[char] = SvgParser.parseSvg(char, resources.assets.open(fileName), 4)
                }
            }
        }

        // Written after the folder loop, so this entry is the ':' glyph whatever the folders
        // contain.
        val colonChar = ':'
        charSvgInfoMap[colonChar] = SvgParser.parseSvg(
            colonChar, resources.assets.open("font${File.separator}colon.svg"), 3
        )
        return charSvgInfoMap
    }

    /**
     * Generates and returns a list of `CharSvgInfo` objects representing the scaled SVG information
     * for each character in the current display text (e.g., the time string).
     * This list is then used for rendering the clock.
     */
    private fun getDisplayCharSvgInfoList(): List<CharSvgInfo> =
        mutableListOf<CharSvgInfo>().apply {
            // Characters are normalized so native digits find the ASCII-keyed glyphs. A character
            // with no glyph is skipped, so the list can be shorter than the text.
            val displayText = getDisplayText()
            repeat(displayText.length) { i ->
                val key = displayText[i].normalize()
                scaledCharSvgInfoMap[key]?.let { add(it.clone()) }
            }
        }

    /**
     * Hour and minute of the current time, joined by ':'. Each call also refreshes the
     * accessibility description as a side effect.
     */
    private fun getDisplayText(): String {
        val calendar = Calendar.getInstance()
        val text = DateFormatter.formatHour(calendar) + ":" + DateFormatter.formatMinute(calendar)
        SystemUtils.setContentDescription(descriptionView, text)
        return text
    }

    /**
     * Built once and cached, so later calls return the same set. Its children run together: digits
     * grow over 3000 ms, the colon over 1500 ms and alpha over 500 ms. Only the digit animator's
     * end moves the mode on, to ROTATE.
     */
    private fun getEntranceAnimatorSet(): AnimatorSet {
        if (entranceAnimatorSet == null) {
            entranceAnimators.clear()

            entranceAnimators += ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 3000
                interpolator = sineInterpolator
                addUpdateListener { animator ->
                    animateDigits(animator.animatedFraction)
                }
                addListener(object : AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel, so this flag turns
                    // that end into a no-op and resets itself for the next natural end.
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        if (cancelled) {
                            cancelled = false
                            return
                        }

                        // Checks that ENTRANCE is still the mode and the view is attached, so an
                        // entrance overtaken by a time change or a detach does not start rotating.
                        if (isModeActive(AnimationMode.ENTRANCE) && isAttachedToWindow) {
                            changeAnimationMode(AnimationMode.ROTATE)
                        }
                    }
                })
            }

            entranceAnimators += ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1500
                interpolator = sineInterpolator
                addUpdateListener { animator ->
                    applyColonFraction(animator.animatedFraction)
                }
            }

            entranceAnimators += ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                interpolator = linearInterpolator
                addUpdateListener { animator ->
                    setContourAlpha(animator.animatedFraction)
                }
            }

            entranceAnimatorSet = AnimatorSet().apply {
                playTogether(entranceAnimators.toList())
            }
        }
        return entranceAnimatorSet!!
    }

    /**
     * Built once, so its duration is fixed by the list size at first creation. With five shown
     * characters the duration is 6 × 680 = 4080 ms and the start delay is 30000 − 4080 = 25920 ms,
     * so the fade ends 30 s after the start.
     */
    private fun getExitAnimator(): ValueAnimator {
        if (exitAnimator == null) {
            exitAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = (displayCharSvgInfoList.size + 1) * CONTOUR_START_DELAY
                startDelay = PREF_CLOCK_STAY_TIME_MS - duration
                addUpdateListener { animator ->
                    fadeInContours(duration * animator.animatedFraction)
                }
                addListener(object : AnimatorListenerAdapter() {
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        cancelled = true
                    }

                    // Stops any hide or show fade and re-reads the text if a hide was in progress,
                    // so the fade applies to the current time. It then sets the HIDE bit, which
                    // makes onTimeTick ignore ticks, and restores full alpha with staggered start
                    // times.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        hideAnimator?.cancel()
                        showAnimator?.cancel()

                        if (isModeActive(AnimationMode.HIDE)) {
                            displayCharSvgInfoList = getDisplayCharSvgInfoList()
                        }

                        animationFlags = animationFlags or AnimationMode.HIDE.value
                        applyFraction(1f)
                    }

                    // Rotation is cancelled and every alpha is zeroed on any end. Only a natural
                    // end while attached hides the description from accessibility, stops
                    // broadcasts and reports onHidden.
                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        super.onAnimationEnd(animation, isReverse)
                        rotateAnimator?.cancel()
                        applyFraction(0f)
                        if (cancelled) {
                            cancelled = false
                            return
                        }

                        if (isAttachedToWindow) {
                            descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                            unregisterTimeReceiver()
                            callback?.onHidden()
                        }
                    }
                })
            }
        }
        return exitAnimator!!
    }

    /**
     * The language comes from Locale.getDefault, while the region tags are read from the system
     * configuration's first locale. Arabic other than ar-DZ and ar-MA, Persian and my-MM get
     * native digit folders; every other case uses the west arabic folder.
     */
    private fun getFolderNameList(): List<String> =
        Locale.getDefault().language.run {
            val southEnglandFolderName = "font${File.separator}west arabic"
            val langArabFolderName = "font${File.separator}arab_common"
            when (this) {
                "ar" -> {
                    if (Resources.getSystem().configuration.locales[0].toLanguageTag().run {
                            this != "ar-DZ" && this != "ar-MA"
                        }) {
                        listOf(langArabFolderName, "font${File.separator}arab")
                    } else {
                        listOf(southEnglandFolderName)
                    }
                }

                "my" -> {
                    if (Resources.getSystem().configuration.locales[0].toLanguageTag() == "my-MM") {
                        listOf("font${File.separator}myanmar")
                    } else {
                        listOf(southEnglandFolderName)
                    }
                }

                "fa" -> listOf(langArabFolderName, "font${File.separator}persia")
                else -> listOf(southEnglandFolderName)
            }
        }

    /**
     * Built once, with its duration fixed by the list size at creation; five characters give 4080
     * ms. Its natural end leads to SHOW, which fades the new time in.
     */
    private fun getHideAnimator(): Animator {
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = (displayCharSvgInfoList.size + 1) * CONTOUR_START_DELAY

                addUpdateListener { animator ->
                    fadeInContours(duration * animator.animatedFraction)
                }

                addListener(object : AnimatorListenerAdapter() {
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        cancelled = true
                    }

                    // Rotation is cancelled on every end. Until then, the ROTATE bit kept beside
                    // HIDE lets the rotate loop keep restarting during the fade.
                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        super.onAnimationEnd(animation, isReverse)
                        Logger.info(ClockViewType4::class.java.simpleName, "initForHideMode ended")
                        rotateAnimator?.cancel()
                        if (cancelled) {
                            cancelled = false
                            return
                        }

                        // Moves to SHOW only if HIDE is still set and the view is attached.
                        if (isModeActive(AnimationMode.HIDE) && isAttachedToWindow) {
                            changeAnimationMode(AnimationMode.SHOW)
                        }
                    }
                })
                start()
            }
        }
        return hideAnimator!!
    }

    /**
     * Returns the dimension in pixels, times 0.7 in portrait: a 100 px dimension gives 70 px.
     * updateScaledCharSvgInfo uses it as the scale for every glyph.
     */
    private fun getProperCharScale(): Float {
        val widthInPixel = if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            resources.getDimension(DimenRes.page_type4_stroke_scale)
        } else {
            resources.getDimension(DimenRes.page_type4_stroke_scale) *
                PORTRAIT_SCALE_MULTIPLIER // reduce character size in portrait display
        }
        return widthInPixel
    }

    /**
     * One pass shifts each contour by up to 0.027778. On a natural end with ROTATE set,
     * startRotate stores the shifted positions as the new rest, so the passes add up to continuous
     * motion.
     */
    private fun getRotateAnimator(): Animator {
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ROTATION_DURATION
                interpolator = rotateInterpolator
                addUpdateListener { animator ->
                    scrollContours(animator.animatedFraction)
                }

                addListener(object : AnimatorListenerAdapter() {
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        if (cancelled) {
                            cancelled = false
                            return
                        }

                        if (isModeActive(AnimationMode.ROTATE) && isAttachedToWindow) {
                            startRotate()
                        }
                    }
                })
            }
        }
        return rotateAnimator!!
    }

    /**
     * Each contour's alpha rises from 0 to 1 in its staggered turn. The duration is fixed when the
     * animator is first created, as for the hide animator. A natural end with SHOW set returns to
     * ROTATE.
     */
    private fun getShowAnimator(): Animator {
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = (displayCharSvgInfoList.size + 1) * CONTOUR_START_DELAY
                addUpdateListener { animator ->
                    fadeOutContours(duration * animator.animatedFraction)
                }

                addListener(object : AnimatorListenerAdapter() {
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        super.onAnimationEnd(animation, isReverse)
                        Logger.info(ClockViewType4::class.java.simpleName, "initForShowMode ended")

                        if (cancelled) {
                            cancelled = false
                            return
                        }

                        if (isModeActive(AnimationMode.SHOW) && isAttachedToWindow) {
                            changeAnimationMode(AnimationMode.ROTATE)
                        }
                    }
                })
            }
        }
        return showAnimator!!
    }

    /**
     * Rebuilds every scaled entry from the unscaled map and shares one PathMeasure across the
     * scaleTo calls. Scale and slot values on the old entries are lost, so refreshDisplay
     * reapplies them right after.
     */
    private fun updateScaledCharSvgInfo(scaleFactor: Float) {
        scaledCharSvgInfoMap.clear()
        val pathMeasure = PathMeasure()
        charSvgInfoMap.forEach {
            scaledCharSvgInfoMap[it.key] = it.value.scaleTo(pathMeasure, scaleFactor)
        }
    }

    /**
     * Colons draw with colonPaints and other characters with numberPaints, chosen by the contour's
     * index in its group; with three colon colors, index 4 uses colonPaints[1]. The modulo
     * requires non-empty lists, so applyTheme must have filled them. Alpha 0..1 maps to 0..255.
     */
    private fun drawContour(canvas: Canvas, contour: Contour, index: Int, char: Char) {
        val paint = if (char == COLON_CHAR) {
            colonPaints[index % colonPaints.size]
        } else {
            numberPaints[index % numberPaints.size]
        }
        paint.alpha = (contour.alpha * 255).roundToInt()
        canvas.drawPath(SvgParser.getWrappedPath(contour), paint)
    }

    /**
     * Rebuilds glyphs and layout only on a real change in orientation.
     */
    override fun onOrientationChanged(orientation: Int) {
        if (screenOrientation != orientation) {
            screenOrientation = orientation
            refreshDisplay()
        }
    }

    /**
     * Place 2 adds 0.3 to a contour's start and end, and place 5 adds 0.6.
     */
    private fun getOffsetForIndex(index: Int): Float = when (index) {
        0 -> 0f
        1 -> OFFSET_INDEX_1
        2 -> OFFSET_INDEX_2
        3 -> OFFSET_INDEX_3
        else -> OFFSET_INDEX_DEFAULT
    }

    /**
     * Called when the delay posted by [showWithoutAnimation] expires.
     */
    private fun onAutoHideTimeout() {
        descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Reported before hideWithoutAnimation runs, because that call clears callback.
        callback?.onHidden()
        hideWithoutAnimation()
    }

    /**
     * Stores the current text so the next tick starts HIDE only after the text changes.
     */
    override fun saveDisplayText() {
        lastDisplayText = getDisplayText()
    }

    /**
     * Sets every alpha to fraction and staggers start times: 680 ms per character and 170 ms (680
     * / 4) per contour within a group. The third character's second contour starts at 2 × 680 +
     * 170 = 1530 ms. Contour indices restart in each group, so groups of one character share start
     * times.
     */
    private fun applyFraction(fraction: Float) {
        displayCharSvgInfoList.forEachIndexed { index, charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEachIndexed { idx, contour ->
                    contour.alpha = fraction
                    contour.startTime = CONTOUR_START_DELAY * index + CONTOUR_START_DELAY / 4 * idx
                }
            }
        }
    }

    /**
     * Order matters: the scaled glyphs are rebuilt, scale and slot values are written into them,
     * the shown list is cloned from them, and the layout is sized from its bounds.
     */
    private fun refreshDisplay() {
        updateScaledCharSvgInfo(getProperCharScale())
        applyScale()
        applySlotOffsets()
        displayCharSvgInfoList = getDisplayCharSvgInfoList()
        updateLayoutSize()
    }

    /**
     * Builds one antialiased, round-capped stroke paint, then one copy per theme color; empty
     * color lists give empty paint lists.
     */
    private fun createPaints() {
        val basePaint = Paint()
        basePaint.isAntiAlias = true
        basePaint.strokeWidth = resources.getDimension(DimenRes.page_type4_clock_view_stroke_width)
        basePaint.strokeCap = Paint.Cap.ROUND
        basePaint.style = Paint.Style.STROKE

        numberPaints.clear()
        numberLineColors.forEach { numberPaints.add(Paint(basePaint).apply { color = it }) }
        colonPaints.clear()
        colonLineColors.forEach { colonPaints.add(Paint(basePaint).apply { color = it }) }
    }

    /**
     * True when all of the mode's bits are set, so HIDE tests true while the flags hold
     * ROTATE|HIDE (12 and 8 equals 8).
     */
    private fun isModeActive(animationType: AnimationMode): Boolean =
        animationFlags and animationType.value == animationType.value

    /**
     * Turns drawing on, since a ViewGroup skips onDraw by default, and subscribes to tick,
     * timezone and time changes, all of which reach onTimeTick through onReceive.
     */
    private fun registerTimeReceiver() {
        setWillNotDraw(false)
        Broadcaster.register(
            context, this, Intent.ACTION_TIME_TICK, Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED
        )
    }

    /**
     * Both lists are cleared, then filled with four number colors and three colon colors from the
     * style the theme's clockType4Theme attribute names; each entry falls back to a light color
     * resource. If the attribute does not resolve, the lists stay empty. The paints are rebuilt in
     * either case.
     */
    override fun applyTheme(themeWrapper: Resources.Theme) {
        numberLineColors.clear()
        colonLineColors.clear()
        val typedValue = TypedValue()
        if (themeWrapper.resolveAttribute(AttrRes.clockType4Theme, typedValue, true)) {
            val typedArray = context.obtainStyledAttributes(typedValue.resourceId, StyleableRes.ClockViewType4)
            numberLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_firstNumberLineColor,
                    context.getColor(ColorRes.clock_type4_first_number_line_color_light)
                )
            )
            numberLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_secondNumberLineColor,
                    context.getColor(ColorRes.clock_type4_second_number_line_color_light)
                )
            )
            numberLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_thirdNumberLineColor,
                    context.getColor(ColorRes.clock_type4_third_number_line_color_light)
                )
            )
            numberLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_forthNumberLineColor,
                    context.getColor(ColorRes.clock_type4_fourth_number_line_color_light)
                )
            )

            colonLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_firstColonLineColor,
                    context.getColor(ColorRes.clock_type4_first_colon_line_color_light)
                )
            )
            colonLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_secondColonLineColor,
                    context.getColor(ColorRes.clock_type4_second_colon_line_color_light)
                )
            )
            colonLineColors.add(
                typedArray.getColor(
                    StyleableRes.ClockViewType4_thirdColonLineColor,
                    context.getColor(ColorRes.clock_type4_third_colon_line_color_light)
                )
            )
            typedArray.recycle()
        }
        createPaints()
    }

    /**
     * The description child is sized to the drawn text and centered, so its accessibility area
     * matches the clock.
     */
    private fun setViewSize(width: Int, height: Int) {
        descriptionView.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
    }

    /**
     * Glyphs sit side by side, so the width is their sum and the height is the tallest one; toInt
     * truncates, so 120.9 becomes 120.
     */
    private fun updateLayoutSize() {
        textWidth = 0f
        textHeight = 0f
        displayCharSvgInfoList.forEach { charSvgInfo ->
            textHeight = max(textHeight, charSvgInfo.bounds.height())
            textWidth += charSvgInfo.bounds.width()
        }
        setViewSize(textWidth.toInt(), textHeight.toInt())
    }

    /**
     * Each contour's scale depends on its position in its group: 0.78, 0.80, 0.85, then 0.90 for
     * the fourth and later. Reversed groups count from the end, so the first contour of a
     * four-contour reversed group gets 0.90.
     */
    private fun applyScale() {
        scaledCharSvgInfoMap.values.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEachIndexed { originIndex, contour ->
                    val index = if (contourGroup.isReversed) {
                        // If this group is reversed, apply a reverse scale.
                        contourGroup.contours.size - 1 - originIndex
                    } else {
                        originIndex
                    }

                    contour.scale = when (index) {
                        0 -> 0.78f
                        1 -> 0.80f
                        2 -> 0.85f
                        else -> 0.90f
                    }
                }
            }
        }
    }

    /**
     * Slot is the group index × 0.3 plus 0.25 per contour position, counted down from 0.75 in
     * reversed groups. Contour 2 of group 1 gets 0.3 + 0.5 = 0.8, or 0.3 + 0.25 = 0.55 when
     * reversed.
     */
    private fun applySlotOffsets() {
        scaledCharSvgInfoMap.values.forEach { charSvgInfo ->
            charSvgInfo.groups.forEachIndexed { i, contourGroup ->
                contourGroup.contours.forEachIndexed { index, contour ->
                    contour.slot = i * 0.3f +
                        if (contourGroup.isReversed) {
                            0.75f - index * 0.25f
                        } else {
                            index * 0.25f
                        }
                }
            }
        }
    }

    /**
     * ENTRANCE starts only when the view is activated; otherwise show just subscribes to
     * broadcasts.
     */
    private fun startEntranceIfActivated() {
        if (isActivated) {
            changeAnimationMode(AnimationMode.ENTRANCE)
        }
    }

    /**
     * Re-reads the time, resizes, collapses the contours with alpha 0, and cancels show, rotate
     * and any earlier entrance before starting the cached set.
     */
    private fun startEntrance() {
        displayCharSvgInfoList = getDisplayCharSvgInfoList()
        updateLayoutSize()
        resetContourPositions()
        showAnimator?.cancel()
        rotateAnimator?.cancel()
        entranceAnimatorSet?.cancel()
        getEntranceAnimatorSet().start()
    }

    /**
     * Restarts the exit timer from zero, so each entrance gets the full stay time.
     */
    private fun startExit() {
        exitAnimator?.cancel()
        getExitAnimator().start()
    }

    /**
     * Full alpha and staggered start times are set before the fade, so every contour begins
     * visible.
     */
    private fun startHide() {
        applyFraction(1f)
        hideAnimator?.cancel()
        getHideAnimator().start()
    }

    /**
     * The callback is set and broadcasts are subscribed before the entrance starts, so ticks
     * during it are handled.
     */
    override fun show(callback: ClockBaseView.Callback?) {
        descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        this.callback = callback
        registerTimeReceiver()
        startEntranceIfActivated()
    }

    /**
     * Stores the current positions as the rest that scrollContours offsets from, so each pass
     * continues where the last one stopped.
     */
    private fun startRotate() {
        resetToBaseline()
        rotateAnimator?.cancel()
        getRotateAnimator().start()
    }

    /**
     * Shows the current time statically, with no animator, and schedules onAutoHideTimeout after
     * 30 s. Layout size is not recomputed here.
     */
    override fun showWithoutAnimation(callback: ClockBaseView.Callback?) {
        Logger.info(ClockViewType4::class.java.simpleName, "showContentWithoutAnimation")
        descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        this.callback = callback
        displayCharSvgInfoList = getDisplayCharSvgInfoList()
        registerTimeReceiver()
        layoutContours()
        invalidate()
        alpha = 1f
        postDelayed(hideContentRunnable, PREF_CLOCK_STAY_TIME_MS)
    }

    /**
     * The new time is read, laid out and set to zero alpha with fresh stagger before the fade-in,
     * so each contour stays invisible until its turn.
     */
    private fun startShow() {
        displayCharSvgInfoList = getDisplayCharSvgInfoList()
        updateLayoutSize()
        layoutContours()
        applyFraction(0f)
        showAnimator?.cancel()
        getShowAnimator().start()
    }

    /**
     * Maps a digit in one of the three ranges to the ASCII digit at the same distance from the
     * range start; any other character passes through unchanged. Code 1780 is 4 past 1776, giving
     * '4'.
     */
    private fun Char.normalize(): Char = when (code) {
        in ARABIC_DIGIT_RANGE -> ASCII_DIGIT_START + (code - ARABIC_DIGIT_RANGE.first)
        in PERSIAN_DIGIT_RANGE -> ASCII_DIGIT_START + (code - PERSIAN_DIGIT_RANGE.first)
        in MYANMAR_DIGIT_RANGE -> ASCII_DIGIT_START + (code - MYANMAR_DIGIT_RANGE.first)
        else -> this
    }

    private fun unregisterTimeReceiver() {
        Broadcaster.unregister(context, this)
    }

    /**
     * Drives the entrance's 500 ms linear animator; every contour gets the same alpha, with no
     * stagger.
     */
    private fun setContourAlpha(fraction: Float) {
        displayCharSvgInfoList.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEach { contour ->
                    contour.alpha = fraction
                }
            }
        }
    }

    /**
     * Updates the clock on a time broadcast.
     * Duplicated broadcasts are ignored while the exit animation runs or the hide mode is active.
     */
    private fun onTimeTick() {
        // With animations disabled, the new time is redrawn at once at laid-out positions, and the
        // mode is left unchanged.
        if (!PrefRepository.isAnimationEnabled) {
            displayCharSvgInfoList = getDisplayCharSvgInfoList()
            updateLayoutSize()
            layoutContours()
            invalidate()
            return
        }
        // Ticks are dropped while the exit fade runs.
        if (exitAnimator?.isRunning == true) {
            return
        }

        if (isModeActive(AnimationMode.HIDE)) {
            Logger.debug(ClockViewType4::class.java.simpleName, "Duplicated onTimeTick called")
            return
        }

        // Only changed text proceeds; a broadcast with the same minute text does nothing.
        if (lastDisplayText != getDisplayText()) {
            lastDisplayText = getDisplayText()
        } else return
        // If ROTATE is set, HIDE is added beside it, so rotation continues during the fade.
        changeAnimationMode(AnimationMode.HIDE)
    }

    /**
     * Grows the first colon's contours symmetrically around center plus the colon's place offset;
     * at fraction 0.5, a contour of length 0.4 spans ±0.1. In "12:34" the colon is at place 2,
     * adding 0.3. The list must contain a colon, since first throws NoSuchElementException
     * otherwise.
     */
    private fun applyColonFraction(fraction: Float) {
        val symbolPairIndex: Int = displayCharSvgInfoList.indices.first { displayCharSvgInfoList[it].symbol == COLON_CHAR }
        val charSvgInfo = displayCharSvgInfoList[symbolPairIndex]

        charSvgInfo.groups.forEach { contourGroup ->
            val offset = getOffsetForIndex(symbolPairIndex)
            contourGroup.contours.forEach { contour ->
                val v = (contour.length * fraction) / 2
                contour.start = contour.center + offset - v
                contour.end = contour.center + offset + v
            }
        }
    }

    /**
     * Applies the same growth to every non-colon character at its own place offset. The invalidate
     * here also redraws the colon update from the parallel animator.
     */
    private fun animateDigits(fraction: Float) {
        displayCharSvgInfoList.forEachIndexed { index1, charSvgInfo ->
            if (charSvgInfo.symbol != COLON_CHAR) {
                charSvgInfo.groups.forEach { contourGroup ->
                    val offset = getOffsetForIndex(index1)
                    contourGroup.contours.forEach { contour ->
                        val v = (contour.length * fraction) / 2
                        contour.start = contour.center + offset - v
                        contour.end = contour.center + offset + v
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Every subscribed action goes to onTimeTick; the action string is not inspected.
     */
    override fun onReceive(action: String) {
        onTimeTick()
    }

    /**
     * Places start and end at center + offset ∓ (1 − length) / 2 and hides each contour; length
     * 0.4 gives ±0.3.
     */
    private fun resetContourPositions() {
        displayCharSvgInfoList.forEachIndexed { index, charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                val offset = getOffsetForIndex(index)
                contourGroup.contours.forEach { contour ->
                    contour.start = contour.center + offset - (1 - contour.length) / 2
                    contour.end = contour.center + offset + (1 - contour.length) / 2
                    contour.alpha = 0f
                }
            }
        }
    }

    /**
     * Alpha comes from elapsed time minus startTime: 1 before the contour's turn, falling linearly
     * to 0 over 680 ms, then 0. With startTime 170 at time 510, the fade time is 340 and alpha is
     * 0.5.
     */
    private fun fadeInContours(time: Float) {
        displayCharSvgInfoList.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEach { contour ->
                    val fadeTime = time - contour.startTime
                    if (fadeTime >= CONTOUR_FADE_DURATION) {
                        contour.alpha = 0f
                    } else if (fadeTime > 0f) {
                        contour.alpha = 1 - fadeTime / CONTOUR_FADE_DURATION
                    } else {
                        contour.alpha = 1f
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Offsets each rest position by up to 0.027778 and wraps values above 1 by subtracting 1, so
     * rest 0.99 at fraction 1 becomes about 0.0178.
     */
    private fun scrollContours(fraction: Float) {
        val v = fraction * 0.027778f
        displayCharSvgInfoList.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEach { contour ->
                    contour.start = contour.restStart + v
                    if (contour.start > 1f) {
                        contour.start = contour.start - 1
                    }
                    contour.end = contour.restEnd + v
                    if (contour.end > 1f) {
                        contour.end = contour.end - 1
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Drops the callback, unsubscribes and cancels all animators; the cancel flags skip follow-up
     * transitions, although the exit end still zeroes alpha.
     */
    override fun release() {
        callback = null
        unregisterTimeReceiver()
        cancelAllAnimators()
    }

    /**
     * Mirror of fadeInContours: alpha is 0 before the contour's turn and rises linearly to 1 over
     * 680 ms, so a fade time of 170 gives 0.25.
     */
    private fun fadeOutContours(time: Float) {
        displayCharSvgInfoList.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEach { contour ->
                    val fadeTime = time - contour.startTime
                    if (fadeTime >= CONTOUR_FADE_DURATION) {
                        contour.alpha = 1f
                    } else if (fadeTime > 0f) {
                        contour.alpha = fadeTime / CONTOUR_FADE_DURATION
                    } else {
                        contour.alpha = 0f
                    }
                }
            }
        }
        invalidate()
    }

    private fun resetToBaseline() {
        displayCharSvgInfoList.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEach { contour ->
                    contour.restStart = contour.start
                    contour.restEnd = contour.end
                }
            }
        }
    }

    /**
     * Each character is composed of several contours.
     * When displayed, contours need to be arranged at appropriate locations.
     * This method setups the layout of all contours.
     */
    private fun layoutContours() {
        // Centers a span of each contour's own length on center plus the character's place offset.
        displayCharSvgInfoList.forEachIndexed { index1, charSvgInfo ->
            charSvgInfo.groups.forEach { contourGroup ->
                val offset = getOffsetForIndex(index1)
                contourGroup.contours.forEach { contour ->
                    contour.start = contour.center + offset - contour.length / 2
                    contour.end = contour.center + offset + contour.length / 2
                }
            }
        }
    }

    /**
     * Nothing is drawn when no glyphs loaded. Otherwise the text block is centered, and each glyph
     * is drawn after a translate by its offset. A second translate by its width minus that offset
     * leaves a net step of one width right, with y unchanged.
     */
    override fun onDraw(canvas: Canvas) {
        if (scaledCharSvgInfoMap.isEmpty()) {
            return
        }
        canvas.translate((width - textWidth) / 2, (height - textHeight) / 2)
        displayCharSvgInfoList.forEach { charSvgInfo ->
            canvas.translate(charSvgInfo.offset.x, charSvgInfo.offset.y)
            charSvgInfo.groups.forEach { contourGroup ->
                contourGroup.contours.forEachIndexed { index, contour ->
                    drawContour(canvas, contour, index, charSvgInfo.symbol)
                }
            }
            canvas.translate(charSvgInfo.bounds.width() - charSvgInfo.offset.x, -charSvgInfo.offset.y)
        }
    }

    /**
     * Removes the pending auto-hide and clears the callback, so neither fires later. It only sets
     * alpha to 0 and does not cancel animators.
     */
    override fun hideWithoutAnimation() {
        Logger.info(ClockViewType4::class.java.simpleName, "hideContentWithoutAnimation")
        removeCallbacks(hideContentRunnable)
        callback = null
        unregisterTimeReceiver()
        alpha = 0f
    }

    private fun cancelAllAnimators() {
        hideAnimator?.cancel()
        showAnimator?.cancel()
        rotateAnimator?.cancel()
        entranceAnimatorSet?.cancel()
        exitAnimator?.cancel()
    }

    /**
     * Transitions the view to a new [animationType].
     * Updates the [animationFlags] to reflect the new state and then
     * starts the appropriate animation.
     */
    private fun changeAnimationMode(animationType: AnimationMode) {
        Logger.info(ClockViewType4::class.java.simpleName, "changeAnimationMode $animationType")
        // HIDE arriving while ROTATE is set is ORed in; any other mode replaces the whole mask, so
        // SHOW after ROTATE|HIDE leaves 16.
        animationFlags = if (animationType == AnimationMode.HIDE && isModeActive(AnimationMode.ROTATE)) {
            animationFlags or animationType.value
        } else {
            animationType.value
        }

        when (animationType) {
            // Entrance and exit start together; the exit's start delay holds it back until the
            // stay time is nearly over.
            AnimationMode.ENTRANCE -> {
                startEntrance()
                startExit()
            }

            AnimationMode.ROTATE -> startRotate()
            AnimationMode.HIDE -> startHide()
            AnimationMode.SHOW -> startShow()
        }
    }

    /**
     * Defines the different types of animations that can be performed for this custom view.
     * Each mode corresponds to a power of 2, allowing for a bitmask-style flag system using `animationFlags`.
     */
    enum class AnimationMode(val value: Int) {
        ENTRANCE(2),
        ROTATE(4),
        HIDE(8),
        SHOW(16)
    }
}
