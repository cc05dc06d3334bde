/*
 * Draws a digital clock as stroked glyph outlines that animate in, rotate, fade out and back in as
 * the minute changes. At construction it loads each character's outline from asset folders picked
 * by locale, then scales it and gives each stroke segment a trim length and a start fraction. On
 * every display change it clones the scaled glyphs for the current time text into
 * displayCharSvgInfos and sizes the description view to their total width and tallest height.
 * changeAnimationMode drives a chain of cached animators: entrance, hide, show and rotate. Each
 * animator writes per-segment fractions and alpha scales that onDraw then paints. Time-tick
 * messages start the hide step whenever the formatted text differs from the last recorded one.
 */
package com.samsung.android.homemode.ui.widget.clock

import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import android.animation.Animator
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
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings.ActionRunner
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.svgparser.SvgCharGroup
import com.samsung.android.homemode.ui.svgparser.SvgParser
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import java.io.File
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class SequentialType4ClockLayout(context: Context, attrs: AttributeSet?) :
    BaseHomeView(context, attrs, 0), MessageLogger {
    /**
     * Holder set by the load methods and cleared by stop and start2; it is not read in this class.
     */
    var clockListener: AnimationController? = null
    var hideAnimator: ValueAnimator? = null
    var showAnimator: ValueAnimator? = null
    var rotateAnimator: ValueAnimator? = null
    private var exitAnimator: ValueAnimator? = null
    private var entranceAnimatorSet: AnimatorSet? = null
    /**
     * Time text recorded by refresh or by a tick that started a hide; the next tick compares
     * against it.
     */
    private var lastDisplayText: String? = null
    /**
     * Sum of the displayed glyph widths and the largest glyph height, refreshed by
     * updateLayoutSize and used by onDraw to centre the drawing.
     */
    private var totalWidth = 0f
    private var maxHeight = 0f
    /**
     * Filled by applyTheme, one paint per theme colour; onDraw picks among them by element index
     * modulo the list size.
     */
    private val numberPaints = mutableListOf<Paint>()
    private val colonPaints = mutableListOf<Paint>()
    /**
     * Unscaled outlines keyed by character, loaded from assets once during construction;
     * rebuildGlyphs derives the scaled map from it.
     */
    private val charSvgInfoMap: MutableMap<Char, SvgCharGroup> = getCharSvgInfoMapFromFiles()
    private val scaledCharSvgInfoMap = HashMap<Char, SvgCharGroup>()
    /**
     * Per-instance clones for the characters currently shown, in text order; the animation and
     * draw code mutates these, not the map entries.
     */
    var displayCharSvgInfos: List<SvgCharGroup> = emptyList()
    /**
     * Bitmask of AnimationMode values, usually a single mode; changeAnimationMode only combines
     * bits when HIDE arrives while ROTATE is set.
     */
    var animationModeFlags: Int = AnimationMode.ENTRANCE.value
    /**
     * Compared with the value passed to onLayerChanged so that glyphs are rescaled only when it
     * actually changes.
     */
    private var orientation = context.applicationContext.resources.configuration.orientation
    private val numberColors: MutableList<Int> = mutableListOf()
    private val colonColors: MutableList<Int> = mutableListOf()
    private val entranceAnimators = mutableListOf<ValueAnimator>()
    private val rotateInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, InterpolatorIds.path_rotate_interpolator)
    private val sineInOutInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_90)
    private val linearInterpolator = LinearInterpolator()

    /**
     * Exit animation, delayed so that it ends 30 seconds after it is started.
     */
    private fun getExitAnimator(): ValueAnimator {
        // Built once and reused, so the duration and start delay come from the number of displayed
        // characters at the first call. With five glyphs this gives 6 × 680 = 4080 ms and a delay
        // of 25920 ms.
        exitAnimator?.let { return it }
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = (displayCharSvgInfos.size + 1) * 680L
            startDelay = 30_000L - duration
            addUpdateListener(SequentialType4DurationListener(this@SequentialType4ClockLayout, this, 2))
            addListener(HideAnimatorListener(this@SequentialType4ClockLayout))
        }
        exitAnimator = animator
        return animator
    }

    private val tickRunnable = ActionRunner(13, this)

    init {
        // Inflation has to run before descriptionView is looked up on the next property, and that
        // lookup has to come before rebuildGlyphs, which resizes the view.
        View.inflate(context, Layout.page_sequential_type4_clock, this)
    }

    val descriptionView: View = requireViewById(ViewIds.description)

    init {
        rebuildGlyphs()
    }

    /**
     * Each mode is a distinct bit, so modes can be OR-ed into animationModeFlags and tested with
     * hasAnimationMode.
     */
    enum class AnimationMode(val value: Int) {
        ENTRANCE(1 shl 1),
        ROTATE(1 shl 2),
        HIDE(1 shl 3),
        SHOW(1 shl 4),
    }

    /**
     * Loads every asset in each locale folder, keyed by the first character of its file name. A
     * later folder overwrites an earlier one for the same character, so for "fa" the persia files
     * replace matching arab_common ones. The colon always comes from font/colon.svg afterwards and
     * replaces any ':' found in the folders. An asset that fails to open or parse throws out of
     * construction.
     */
    private fun getCharSvgInfoMapFromFiles(): MutableMap<Char, SvgCharGroup> {
        val result = mutableMapOf<Char, SvgCharGroup>()
        getFolderNameList().forEach { folderName ->
            resources.assets.list(folderName)?.forEach { assetFileName ->
                val filePath = "$folderName${File.separator}$assetFileName"
                val symbol = assetFileName[0]
                val path = assetFileName[0]
                val input = resources.assets.open(filePath)
                val svgData =
                    SvgParser.parseSvg(
                        inputStream = input,
                        groupBy = 4,
                        reverseClosed = path != ':',
                    )
                result[symbol] =
                    SvgCharGroup(path, svgData.groups, svgData.viewBoxBounds, svgData.translateCoordinates)
            }
        }
        val colonChar = ':'
        val input = resources.assets.open("font${File.separator}colon.svg")
        val svgData =
            SvgParser.parseSvg(inputStream = input, groupBy = 3, reverseClosed = false)
        result[colonChar] =
            SvgCharGroup(colonChar, svgData.groups, svgData.viewBoxBounds, svgData.translateCoordinates)
        return result
    }

    /**
     * Each character of the time text is mapped to ASCII and looked up in the scaled map;
     * characters with no glyph are skipped silently. For example, Arabic-Indic U+0663 minus 0x0630
     * gives 0x33, the glyph for '3'.
     */
    fun getDisplayCharSvgInfoList(): MutableList<SvgCharGroup> {
        val result = mutableListOf<SvgCharGroup>()
        getDisplayText().forEach { char ->
            var asciiCharCode = char.code
            // Arabic-Indic, extended Arabic-Indic and Myanmar digits map to ASCII digits
            when (asciiCharCode) {
                in 0x0660..0x0669 -> asciiCharCode -= 0x0660 - 0x0030
                in 0x06F0..0x06F9 -> asciiCharCode -= 0x06F0 - 0x0030
                in 0x1040..0x1049 -> asciiCharCode -= 0x1040 - 0x0030
            }
            scaledCharSvgInfoMap[asciiCharCode.toChar()]?.let { result.add(it.clone()) }
        }
        return result
    }

    /**
     * Also updates the accessibility description with the 24-hour time each time it is called, so
     * every comparison in onMessage refreshes it as a side effect.
     */
    private fun getDisplayText(): String {
        val calendar = Calendar.getInstance()
        val displayText =
            "${UiUtils.formatHourPadded(calendar)}:${UiUtils.formatMinutePadded(calendar)}"
        val contentDescription =
            UiUtils.formatTime(
                context,
                UiUtils.getHour24(calendar),
                UiUtils.getMinute(calendar)
            )
        setContentDescriptionSafe(descriptionView, contentDescription)
        return displayText
    }

    /**
     * Three animators share one start, lasting 3000, 1500 and 500 ms, so the set ends with the
     * 3000 ms one, the only one with the entrance listener. The set is cached, so later calls only
     * restart it.
     */
    private fun getEntranceAnimatorSet(): AnimatorSet {
        entranceAnimatorSet?.let { return it }
        entranceAnimators.clear()
        val animator1 = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3000
            interpolator = sineInOutInterpolator
            addUpdateListener(SequentialType4UpdateListener(this@SequentialType4ClockLayout, 1))
            addListener(SequentialType4EntranceListener(this@SequentialType4ClockLayout))
        }
        entranceAnimators.add(animator1)
        val animator2 = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            interpolator = sineInOutInterpolator
            addUpdateListener(SequentialType4UpdateListener(this@SequentialType4ClockLayout, 2))
        }
        entranceAnimators.add(animator2)
        val animator3 = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            interpolator = linearInterpolator
            addUpdateListener(SequentialType4UpdateListener(this@SequentialType4ClockLayout, 3))
        }
        entranceAnimators.add(animator3)
        val animatorSet = AnimatorSet().apply {
            playTogether(entranceAnimators.toList())
        }
        entranceAnimatorSet = animatorSet
        return animatorSet
    }

    /**
     * Chooses folders from the default locale's language, then narrows by the system's first
     * locale tag. For example, language "ar" with system tag "ar-MA" uses the west arabic digits.
     * Myanmar digits are used only for the tag "my-MM", and any language not listed falls back to
     * west arabic.
     */
    private fun getFolderNameList(): List<String> = when (Locale.getDefault().language) {
        "my" -> {
            val locale = Resources.getSystem().configuration.locales[0]
            if (locale.toLanguageTag() == LOCALE_MYANMAR) {
                listOf("font${File.separator}myanmar")
            } else {
                listOf("font${File.separator}west arabic")
            }
        }
        "fa" -> listOf("font${File.separator}arab_common", "font${File.separator}persia")
        "ar" -> {
            val locale = Resources.getSystem().configuration.locales[0]
            if (locale.toLanguageTag() == LOCALE_AR_DZ || locale.toLanguageTag() == LOCALE_AR_MA) {
                listOf("font${File.separator}west arabic")
            } else {
                listOf("font${File.separator}arab_common", "font${File.separator}arab")
            }
        }
        else -> listOf("font${File.separator}west arabic")
    }

    /**
     * Cached like the other animators; its length uses the same 680 ms per glyph plus one slot,
     * fixed from the glyph count at first creation.
     */
    private fun getHideAnimator(): Animator {
        hideAnimator?.let { return it }
        hideAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = (displayCharSvgInfos.size + 1) * 680L
                addUpdateListener(SequentialType4DurationListener(this@SequentialType4ClockLayout, this, 1))
                addListener(HideToShowListener(this@SequentialType4ClockLayout))
            }
        return hideAnimator!!
    }

    /**
     * Landscape uses the dimension as is; any other orientation uses 70 percent of it. This value
     * is read only when rebuildGlyphs runs.
     */
    private val properCharScale: Float
        get() =
            when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    resources.getDimension(DimensionIds.page_type4_stroke_scale)
                }
                else -> {
                    0.7f * resources.getDimension(DimensionIds.page_type4_stroke_scale)
                }
            }

    private fun getRotateAnimator(): Animator {
        rotateAnimator?.let { return it }
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            interpolator = rotateInterpolator
            addUpdateListener(SequentialType4UpdateListener(this@SequentialType4ClockLayout, 0))
            addListener(RotateAnimatorListener(this@SequentialType4ClockLayout))
        }
        rotateAnimator = animator
        return animator
    }

    private fun getShowAnimator(): Animator {
        showAnimator?.let { return it }
        showAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = (displayCharSvgInfos.size + 1) * 680L
                addUpdateListener(SequentialType4DurationListener(this@SequentialType4ClockLayout, this, 0))
                addListener(ShowToRotateListener(this@SequentialType4ClockLayout))
            }
        return showAnimator!!
    }

    /**
     * For example, flags 4 (ROTATE) followed by HIDE gives 8 or 4 = 12, so the rotation still
     * counts as active during the hide. Any other call replaces the flags with the single mode.
     * Each branch cancels an animator before restarting it, because the getters return the same
     * cached instance.
     */
    fun changeAnimationMode(animationMode: AnimationMode) {
        HomeModeLog.logInfo(TAG, "changeAnimationMode $animationMode")
        var flag = animationMode.value
        if (animationMode == AnimationMode.HIDE && hasAnimationMode(AnimationMode.ROTATE)) {
            flag = flag or animationModeFlags
        }
        animationModeFlags = flag
        when (animationMode) {
            AnimationMode.ENTRANCE -> {
                displayCharSvgInfos = getDisplayCharSvgInfoList()
                updateLayoutSize()
                // Segments start at zero alpha with start and end fractions spread around their
                // staggered start; the entrance listeners then animate from this state.
                displayCharSvgInfos.forEachIndexed { charIndex, charGroup ->
                    charGroup.groups.forEach { group ->
                        val fractionSpacing = getStaggerOffset(charIndex)
                        group.elements.forEach { element ->
                            val localStart = element.initialStartFraction + fractionSpacing
                            // Entrance segments span (1 - trimOffset) centred on localStart. With
                            // initialStartFraction 0.25, stagger 0.2 and trimOffset 0.8, this gives 0.35 to
                            // 0.55.
                            val center = (1 - element.trimOffset) / 2
                            element.startFraction = localStart - center
                            element.endFraction = localStart + center
                            element.scaleFactor = 0f
                        }
                    }
                }
                showAnimator?.cancel()
                rotateAnimator?.cancel()
                entranceAnimatorSet?.cancel()
                getEntranceAnimatorSet().start()
                exitAnimator?.cancel()
                // The exit animator starts together with the entrance, and its delay makes it end
                // 30 seconds later.
                getExitAnimator().start()
            }
            AnimationMode.ROTATE -> {
                startRotate()
            }
            AnimationMode.HIDE -> {
                // Full alpha with fresh per-element delays is the starting point for the hide
                // animation to fade from.
                setAnimationProgress(1f)
                hideAnimator?.cancel()
                getHideAnimator().start()
            }
            AnimationMode.SHOW -> {
                // A new time is fetched only here, so the hide phase still shows the old digits
                // while the show phase brings in the new ones at rest positions from zero alpha.
                displayCharSvgInfos = getDisplayCharSvgInfoList()
                updateLayoutSize()
                resetPositions()
                setAnimationProgress(0f)
                showAnimator?.cancel()
                getShowAnimator().start()
            }
            else -> {}
        }
    }

    /**
     * Reads four number colours and three colon colours from the style that the theme attribute
     * points to, with light-theme defaults for missing entries. If the attribute does not resolve,
     * both colour lists stay empty and so do the paint lists.
     */
    override fun applyTheme(theme: Resources.Theme) {
        numberColors.clear()
        colonColors.clear()
        val typedValue = TypedValue()
        if (theme.resolveAttribute(AttrIds.clockType4Theme, typedValue, true)) {
            val typedArray =
                context.obtainStyledAttributes(
                    typedValue.resourceId,
                    StyleableIds.SequentialType4ClockLayout,
                )
            numberColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_firstNumberLineColor,
                    context.getColor(ColorIds.clock_type4_first_number_line_color_light),
                )
            numberColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_secondNumberLineColor,
                    context.getColor(ColorIds.clock_type4_second_number_line_color_light),
                )
            numberColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_thirdNumberLineColor,
                    context.getColor(ColorIds.clock_type4_third_number_line_color_light),
                )
            numberColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_forthNumberLineColor,
                    context.getColor(ColorIds.clock_type4_fourth_number_line_color_light),
                )
            colonColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_firstColonLineColor,
                    context.getColor(ColorIds.clock_type4_first_colon_line_color_light),
                )
            colonColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_secondColonLineColor,
                    context.getColor(ColorIds.clock_type4_second_colon_line_color_light),
                )
            colonColors +=
                typedArray.getColor(
                    StyleableIds.SequentialType4ClockLayout_thirdColonLineColor,
                    context.getColor(ColorIds.clock_type4_third_colon_line_color_light),
                )
            typedArray.recycle()
        }
        val basePaint =
            Paint().apply {
                isAntiAlias = true
                strokeWidth =
                    resources.getDimension(DimensionIds.page_type4_clock_view_stroke_width)
                strokeCap = Paint.Cap.ROUND
                style = Paint.Style.STROKE
            }
        numberPaints.clear()
        // The Paint copy constructor takes the stroke width, round cap and stroke style from the
        // base paint, so only the colour differs between paints.
        numberColors.forEach { numberPaints.add(Paint(basePaint).apply { color = it }) }
        colonPaints.clear()
        colonColors.forEach { colonPaints.add(Paint(basePaint).apply { color = it }) }
    }

    /**
     * Sets one alpha scale for every segment and staggers delays: 680 ms per character plus 170 ms
     * per element. For example, character 2, element 3 gets 1360 + 510 = 1870 ms.
     */
    fun setAnimationProgress(scale: Float) {
        displayCharSvgInfos.forEachIndexed { charIndex, altCharSvgInfo ->
            altCharSvgInfo.groups.forEach { group ->
                group.elements.forEachIndexed { elementIndex, element ->
                    val i = elementIndex
                    element.scaleFactor = scale
                    element.startDelay = charIndex * 680L + 170L * i
                }
            }
        }
    }

    /**
     * Rescales all glyphs for the current orientation, then assigns each segment its trim length
     * and start fraction before refreshing the displayed clones and layout size. Closed groups
     * count elements from the end, so the last element of a closed four-element group gets trim
     * 0.78 and the first gets 0.9.
     */
    fun rebuildGlyphs() {
        val scale = properCharScale
        scaledCharSvgInfoMap.clear()
        val pathMeasure = PathMeasure()
        charSvgInfoMap.forEach { (symbol, charSvgInfo) ->
            scaledCharSvgInfoMap[symbol] = charSvgInfo.scale(pathMeasure, scale)
        }
        scaledCharSvgInfoMap.values.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { group ->
                group.elements.forEachIndexed { elementIndex, element ->
                    val fixedOrderIndex =
                        if (group.closed) {
                            group.elements.size - 1 - elementIndex
                        } else {
                            elementIndex
                        }
                    element.trimOffset =
                        when (fixedOrderIndex) {
                            0 -> 0.78f
                            1 -> 0.8f
                            2 -> 0.85f
                            else -> 0.9f
                        }
                }
            }
        }
        scaledCharSvgInfoMap.values.forEach { charSvgInfo ->
            charSvgInfo.groups.forEachIndexed { groupIndex, group ->
                group.elements.forEachIndexed { elementIndex, element ->
                    val localStartFraction =
                        if (group.closed) {
                            // Closed groups step backwards from 0.75 and open groups forwards from
                            // 0; each group adds 0.3. For example, open group 1, element 2 gives
                            // 0.3 + 0.5 = 0.8.
                            0.75f - 0.25f * elementIndex
                        } else {
                            0.25f * elementIndex
                        }
                    element.initialStartFraction = groupIndex * 0.3f + localStartFraction
                }
            }
        }
        displayCharSvgInfos = getDisplayCharSvgInfoList()
        updateLayoutSize()
    }

    fun hasAnimationMode(animationMode: AnimationMode): Boolean =
        (animationModeFlags and animationMode.value) == animationMode.value

    /**
     * Characters sit side by side, so widths add up while the height is the tallest glyph. Sizing
     * the description view to this box makes its accessibility bounds match the drawn clock.
     */
    private fun updateLayoutSize() {
        totalWidth = 0f
        maxHeight = 0f
        displayCharSvgInfos.forEach { charSvgInfo ->
            maxHeight = maxOf(maxHeight, charSvgInfo.viewBoxBounds.height())
            totalWidth += charSvgInfo.viewBoxBounds.width()
        }
        descriptionView.layoutParams =
            FrameLayout.LayoutParams(totalWidth.toInt(), maxHeight.toInt(), Gravity.CENTER)
    }

    /**
     * Copies the current start and end fractions into the rotate fields before restarting the
     * cached rotate animator, which is updated with mode 0.
     */
    fun startRotate() {
        displayCharSvgInfos.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { group ->
                group.elements.forEach { element ->
                    element.rotateStartFraction = element.startFraction
                    element.rotateEndFraction = element.endFraction
                }
            }
        }
        rotateAnimator?.cancel()
        getRotateAnimator().start()
    }

    /**
     * currentOffset is compared with each element's startDelay in the same units. Before the
     * delay, alpha stays 1; over the next 680 it falls linearly, so a delay of 340 gives 0.5;
     * after that it is 0.
     */
    fun updateEntranceFrame(currentOffset: Float) {
        displayCharSvgInfos.forEach { charSvgInfo ->
            charSvgInfo.groups.forEach { group ->
                group.elements.forEach { element ->
                    val delay = currentOffset - element.startDelay
                    when {
                        delay >= 680 -> {
                            element.scaleFactor = 0f
                        }
                        delay > 0 -> {
                            element.scaleFactor = 1 - delay / 680L
                        }
                        else -> {
                            element.scaleFactor = 1f
                        }
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Places segments at rest, each of length trimOffset centred on its staggered start. With
     * start 0.25, stagger 0.2 and trim 0.8, this gives 0.05 to 0.85, unlike the shorter entrance
     * span.
     */
    private fun resetPositions() {
        displayCharSvgInfos.forEachIndexed { charIndex, charSvgInfo ->
            charSvgInfo.groups.forEach { group ->
                val staggerOffset = getStaggerOffset(charIndex)
                group.elements.forEach { element ->
                    val localStart = element.initialStartFraction + staggerOffset
                    val center = element.trimOffset / 2
                    element.startFraction = localStart - center
                    element.endFraction = localStart + center
                }
            }
        }
    }

    /**
     * Checks run in order. When the first check is false, the clock is rebuilt and drawn at rest
     * with no animation. Otherwise ticks are dropped while the exit runs or a hide is in progress,
     * and only a changed time text starts a new hide.
     */
    override fun onMessage(message: String) {
        if (!com.bumptech.glide.c.isAnimationEnabled()) {
            displayCharSvgInfos = getDisplayCharSvgInfoList()
            updateLayoutSize()
            resetPositions()
            invalidate()
        } else if (exitAnimator?.isRunning == true) {
            // Ticks are ignored while the exit animation is running
        } else if (hasAnimationMode(AnimationMode.HIDE)) {
            HomeModeLog.logError(TAG, "Duplicated onTimeTick called")
        } else if (lastDisplayText != getDisplayText()) {
            lastDisplayText = getDisplayText()
            changeAnimationMode(AnimationMode.HIDE)
        }
    }

    /**
     * Detaches the observer, pending tick and controller, and cancels every animator; alpha and
     * drawn state stay as they were.
     */
    override fun start2() {
        clockListener = null
        removeCallbacks(tickRunnable)
        DateTimeChangeManager.removeObserver(context, this)
        hideAnimator?.cancel()
        showAnimator?.cancel()
        rotateAnimator?.cancel()
        entranceAnimatorSet?.cancel()
        exitAnimator?.cancel()
    }

    /**
     * Hides the view only by setting alpha to zero and stops receiving ticks; animators are not
     * cancelled here.
     */
    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        removeCallbacks(tickRunnable)
        clockListener = null
        DateTimeChangeManager.removeObserver(context, this)
        alpha = 0f
    }

    override fun refresh() {
        lastDisplayText = getDisplayText()
    }

    /**
     * Nothing is drawn until rebuildGlyphs has filled the scaled map. The canvas is first centred
     * on the glyph box, and each glyph is then drawn at its own translation. Segment alpha is
     * scaleFactor × 255, rounded.
     */
    override fun onDraw(canvas: Canvas) {
        if (scaledCharSvgInfoMap.isEmpty()) return
        canvas.translate(
            (width - totalWidth) / 2,
            (height - maxHeight) / 2,
        )
        displayCharSvgInfos.forEach { charInfo ->
            canvas.translate(charInfo.translateCoordinates.x, charInfo.translateCoordinates.y)
            charInfo.groups.forEach { group ->
                group.elements.forEachIndexed { i, element ->
                    val paint =
                        if (charInfo.symbol == ':') {
                            colonPaints[i % colonPaints.size]
                        } else {
                            numberPaints[i % numberPaints.size]
                        }
                    paint.alpha =
                        SenderUtils.roundToInt(element.scaleFactor * 255)
                    canvas.drawPath(SvgParser.getSegmentPath(element), paint)
                }
            }
            // Undoes the glyph's own translation and moves on by its width. For width 100 and
            // translation (10, 5), the net move after both steps is (100, 0).
            canvas.translate(
                charInfo.viewBoxBounds.width() - charInfo.translateCoordinates.x,
                -charInfo.translateCoordinates.y
            )
        }
    }

    override fun onLayerChanged(layer: Int) {
        // Orientation decides properCharScale, so glyphs are rebuilt only on an actual change.
        if (orientation != layer) {
            orientation = layer
            rebuildGlyphs()
        }
    }

    /**
     * Registers for time tick, time zone and time change broadcasts. The entrance animation starts
     * only if the view is activated at that moment.
     */
    override fun loadAnimated(listener: AnimationController) {
        descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        clockListener = listener
        setWillNotDraw(false)
        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
        )
        if (isActivated) {
            changeAnimationMode(AnimationMode.ENTRANCE)
        }
    }

    /**
     * Shows the current time right away at rest positions and full alpha, then posts tickRunnable
     * to run after 30 seconds.
     */
    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        descriptionView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        clockListener = listener
        displayCharSvgInfos = getDisplayCharSvgInfoList()
        updateLayoutSize()
        setWillNotDraw(false)
        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
        )
        resetPositions()
        invalidate()
        alpha = 1f
        postDelayed(tickRunnable, 30_000L)
    }

    companion object {
        private const val LOCALE_AR_DZ = "ar-DZ"
        private const val LOCALE_AR_MA = "ar-MA"
        private const val LOCALE_MYANMAR = "my-MM"
        private const val TAG = "SequentialType4ClockLayout"

        /**
         * Extra start offset per character position; for "12:34" the colon at index 2 gets 0.3,
         * and any index from 4 up gets 0.6.
         */
        fun getStaggerOffset(charIndex: Int): Float =
            when (charIndex) {
                0 -> 0f
                1 -> 0.2f
                2 -> 0.3f
                3 -> 0.4f
                else -> 0.6f
            }
    }
}
