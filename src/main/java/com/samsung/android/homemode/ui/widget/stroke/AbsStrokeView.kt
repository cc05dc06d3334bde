/*
 * Draws a set of SVG stroke contours centered in the view and animates them through three phases
 * tracked in animationMode: SHOW trims each contour in from its start while fading it in, ROTATE
 * slides every contour along its path, and HIDE fades them out. Subclasses supply the path set
 * through prepareStrokeInfo and the colors through applyThemeColors, and displayStrokeInfo must be
 * set before any animator or onDraw reads it. Animators are built lazily from displayStrokeInfo
 * and cached until cancelAnimations drops them. StrokeAnimatorListener moves the view from SHOW to
 * ROTATE and from repeated rotations to hide, while ContourAnimatorUpdateListener writes each
 * frame into the contours that onDraw reads.
 */
package com.samsung.android.homemode.ui.widget.stroke

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.samsung.android.homemode.ui.svgparser.SvgPathSet
import com.samsung.android.homemode.ui.svgparser.SvgParser.Companion.getSegmentPath
import kotlin.math.roundToInt
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import ui.widget.AnimationController
import ui.widget.HomeFrameLayout

abstract class AbsStrokeView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : HomeFrameLayout(context, attrs, defStyle) {

    enum class AnimationMode {
        SHOW,
        ROTATE,
        HIDE
    }

    companion object {
        /**
         * The count is compared once at the end of each rotate run, starting from 0, so the rotate
         * animator runs 21 times before the hide animation starts.
         */
        const val ROTATION_COUNT = 20

        const val SHOW_DURATION = 1000L
        /**
         * Each contour starts idx × 170 ms late within its group, so the third contour (idx 2)
         * starts after 340 ms.
         */
        const val SHOW_STAGGER_DELAY = 170L
        const val ROTATE_DURATION = 1000L
        const val HIDE_DURATION = 500L

    }
    /**
     * Notified when the hide animation starts; cancelAnimations sets it back to null.
     */
    var animationListener: AnimationController? = null
    var rotationCount: Int = 0

    /**
     * onDraw and every animator act on this path set; reading it before it is assigned throws.
     */
    lateinit var displayStrokeInfo: SvgPathSet
    var drawWidth = 0F
    var drawHeight = 0F

    /**
     * Taken from the application configuration at construction and replaced by onLayerChanged when
     * a different value arrives.
     */
    var orientation: Int


    /**
     * StrokeAnimatorListener reads this to decide whether an ended animation should advance the
     * phase; only setAnimationMode changes it.
     */
    internal var animationMode: AnimationMode = AnimationMode.SHOW
        private set

    /**
     * A null cache means the next getter call rebuilds the animator from the current
     * displayStrokeInfo.
     */
    private var cachedShowAnimatorSet: AnimatorSet? = null
    private var cachedRotateAnimator: ValueAnimator? = null
    private var cachedHideAnimatorSet: AnimatorSet? = null

    /**
     * Both set builders share this scratch list; each one clears and refills it before passing it
     * to playTogether.
     */
    private val hideAnimators: ArrayList<Animator> = ArrayList()

    /**
     * Holds one stroke paint per entry of paintColors and is rebuilt by applyTheme; onDraw picks
     * one by contour index.
     */
    val paints: ArrayList<Paint> = ArrayList()
    var paintColors: MutableList<Int> = ArrayList<Int>()

    var strokeInfoList: List<SvgPathSet> = emptyList()
    var scaledStrokeInfoList = mutableListOf<SvgPathSet>()


    private val showInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_90)
    private val linearInterpolator = LinearInterpolator()
    private val rotateInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, InterpolatorIds.path_rotate_interpolator)


    init {
        val applicationContext = context.applicationContext
        val applicationResources = applicationContext.resources
        this.orientation = applicationResources.configuration.orientation
    }

    /**
     * Fades every contour from opaque to transparent over 500 ms, staggered by its index in its
     * group; no end listener is attached, so nothing here chains after the hide phase.
     */
    private val hideAnimatorSet: AnimatorSet
        get() {
            if (cachedHideAnimatorSet == null) {
                hideAnimators.clear()
                displayStrokeInfo.groups.forEach() { group ->
                    group.elements.forEachIndexed { idx, contour ->
                        val hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)
                        hideAnimator.duration = HIDE_DURATION
                        hideAnimator.startDelay = idx * SHOW_STAGGER_DELAY
                        hideAnimator.interpolator = this.linearInterpolator
                        hideAnimator.addUpdateListener(
                            ContourAnimatorUpdateListener(
                                contour,
                                this,
                                ContourAnimatorUpdateListener.MODE_ALPHA
                            )
                        )
                        hideAnimators.add(hideAnimator)
                    }
                }

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(hideAnimators)
                this.cachedHideAnimatorSet = animatorSet
            }

            return this.cachedHideAnimatorSet!!
        }

    private val rotateAnimator: Animator
        get(){
            if(this.cachedRotateAnimator == null){
                // A single 0→1 pass is added onto the fractions saved in startRotation;
                // StrokeAnimatorListener restarts this same animator for the next rotation.
                val animator = ValueAnimator.ofFloat(0.0F, 1.0F)
                animator.duration = ROTATE_DURATION
                animator.interpolator = this.rotateInterpolator
                // Moves every contour along its path from the position saved in startRotation().
                animator.addUpdateListener { animation ->
                    val offset = animation.animatedValue as Float
                    displayStrokeInfo.groups.forEach { group ->
                        group.elements.forEach {
                            // Both ends shift by the same offset, so the visible segment keeps its
                            // length while it moves; a saved range of 0.2–0.5 at offset 0.3
                            // becomes 0.5–0.8.
                            it.startFraction = it.rotateStartFraction + offset
                            it.endFraction = it.rotateEndFraction + offset
                        }
                    }
                    invalidate()
                }
                animator.addListener(StrokeAnimatorListener(this, StrokeAnimatorListener.MODE_ROTATE))
                this.cachedRotateAnimator = animator
            }

            return this.cachedRotateAnimator!!
        }

    private val showAnimatorSet: AnimatorSet
        get() {
            if (cachedShowAnimatorSet == null) {
                hideAnimators.clear()

                displayStrokeInfo.groups.forEach() { group ->
                    group.elements.forEachIndexed { idx, contour ->
                        val showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                        showAnimator.duration = SHOW_DURATION
                        showAnimator.startDelay = idx * SHOW_STAGGER_DELAY
                        showAnimator.interpolator = this.showInterpolator
                        showAnimator.addUpdateListener(
                            ContourAnimatorUpdateListener(
                                contour,
                                this,
                                ContourAnimatorUpdateListener.MODE_TRIM
                            )
                        )
                        hideAnimators.add(showAnimator)

                        val alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                        alphaAnimator.duration = HIDE_DURATION
                        alphaAnimator.startDelay = idx * SHOW_STAGGER_DELAY
                        alphaAnimator.interpolator = this.linearInterpolator
                        alphaAnimator.addUpdateListener { animation ->
                            contour.scaleFactor = animation.animatedValue as Float
                        }
                        hideAnimators.add(alphaAnimator)
                    }
                }

                val animatorSet = AnimatorSet()
                // The set ends after its longest child, so a group of four contours finishes at 3
                // × 170 + 1000 = 1510 ms. The listener then switches the view to ROTATE unless the
                // set was cancelled.
                animatorSet.addListener(StrokeAnimatorListener(this, StrokeAnimatorListener.MODE_SHOW))
                animatorSet.playTogether(hideAnimators)
                cachedShowAnimatorSet = animatorSet
            }

            return cachedShowAnimatorSet!!
        }


    abstract fun prepareStrokeInfo()

    abstract fun getStrokeInfoFromSvgFiles(): List<SvgPathSet>;

    fun computeScaledStrokeInfo() {
        val pathMeasure = PathMeasure()
        val strokeScale = resources.getDimension(DimensionIds.page_type4_stroke_scale)
        strokeInfoList.forEach {
            // Appends one scaled copy per entry in the same order, reusing one PathMeasure; the
            // list is not cleared first.
            scaledStrokeInfoList.add(it.scale(pathMeasure, strokeScale))
        }
    }

    abstract fun applyThemeColors(theme: Resources.Theme)

    override fun applyTheme(theme: Resources.Theme) {
        // This runs first so paintColors holds the theme's colors before the paints are rebuilt
        // from it.
        applyThemeColors(theme)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = resources.getDimension(DimensionIds.page_type4_stroke_view_stroke_width)
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paints.clear()
        paintColors.forEach() {
            // The copy keeps the shared width, round cap and stroke style; only the color differs.
            val newPaint = Paint(paint)
            newPaint.color = it
            paints.add(newPaint)
        }
    }

    fun computeDrawSize(){
        // Removes the translate margin from both sides, so a viewBox 100 wide with an x translate
        // of 10 gives a drawWidth of 80.
        drawWidth = displayStrokeInfo.viewBoxBounds.width() - displayStrokeInfo.translateCoordinates.x * 2
        drawHeight = displayStrokeInfo.viewBoxBounds.height() - displayStrokeInfo.translateCoordinates.y * 2
    }
    override fun onDraw(canvas: Canvas) {
        // Centers the drawing area: a view 200 px wide with a drawWidth of 80 shifts the canvas by
        // 60.
        val translateX = (width - drawWidth) / 2.0F
        val translateY = (height - drawHeight) / 2.0F
        canvas.translate(translateX, translateY)

        displayStrokeInfo.groups
            .forEach() { group ->
                group.elements.forEachIndexed() { idx, contour ->

                    val paint = paints[idx % paints.size]
                    // A scaleFactor from 0 to 1 maps to an alpha from 0 to 255, so 0.5 rounds to
                    // 128.
                    paint.alpha = (contour.scaleFactor * 255).roundToInt()
                    val path1 = getSegmentPath(contour)
                    canvas.drawPath(path1, paint)
                }
            }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Stops every phase as soon as the view is not visible, so no chained animation continues
        // while it is hidden.
        if (visibility != VISIBLE) {
            cancelAnimations()
        }
    }

    override fun onLayerChanged(orientation: Int) {
        if (this.orientation != orientation) {
            this.orientation = orientation
        }
    }

    fun show(animationController: AnimationController?) {
        // Does nothing unless the view is activated.
        if (this.isActivated) {
            this.animationListener = animationController
            // Clears the will-not-draw flag so the layout's onDraw gets called.
            this.setWillNotDraw(false)
            this.prepareStrokeInfo()
            this.setAnimationMode(AnimationMode.SHOW)
        }
    }

    fun showImmediately() {
        this.setWillNotDraw(false)
        prepareStrokeInfo()
        // Reset restores the full trim length, and progress 1 then makes every contour opaque,
        // which gives the final state of the show phase without any animation.
        resetContours()
        applyProgress(1.0F)
        this.invalidate()
    }

    fun startHideAnimation() {
        // Sets every contour to opaque first so the fade always starts from full alpha;
        // animationMode is not changed here.
        applyProgress(1.0F)
        this.hideAnimatorSet.start()
        this.animationListener?.startHideAnimation()
    }

    fun setAnimationMode(animationMode: AnimationMode) {
        this.animationMode = animationMode
        when (animationMode) {
            AnimationMode.SHOW -> {
                resetContours()
                // Every contour starts invisible and at zero length before the show set runs.
                applyProgress(0F)
                showAnimatorSet.start()
            }
            AnimationMode.ROTATE -> {
                this.rotationCount = 0
                // Before each rotate run this saves the current fractions as the base, so each run
                // continues from where the last one stopped and adds 1 to both fractions.
                startRotation()
            }
            AnimationMode.HIDE -> {
                startHideAnimation()
            }
        }
    }

    fun startRotation() {
        displayStrokeInfo.groups.forEach { group ->
            group.elements.forEach {
                it.scaleFactor = 1.0F
                it.rotateStartFraction = it.startFraction
                it.rotateEndFraction = it.endFraction
            }
        }
        rotateAnimator.start()
    }

    fun cancelAnimations() {
        this.animationListener = null
        // Cancelling sets StrokeAnimatorListener's cancel flag, so the end callback that follows
        // does not chain the next phase. Nulling the caches makes the getters build fresh
        // animators on next use.
        cachedShowAnimatorSet?.cancel()
        cachedShowAnimatorSet = null
        cachedRotateAnimator?.cancel()
        cachedRotateAnimator = null
        cachedHideAnimatorSet?.cancel()
        cachedHideAnimatorSet = null
    }


    fun applyProgress(progress: Float) {
        displayStrokeInfo.groups.forEach { group ->
            group.elements.forEachIndexed { idx, it ->
                it.scaleFactor = progress
                // Records each contour's stagger as idx × SHOW_STAGGER_DELAY within its group,
                // alongside the alpha factor.
                it.startDelay = idx * SHOW_STAGGER_DELAY
            }
        }
    }

    fun resetContours() {
        displayStrokeInfo.groups.forEach { group ->
            group.elements.forEach {
                // Puts each contour back at its initial start with the full trim length (end =
                // start + trimOffset) and makes it transparent.
                it.startFraction = it.initialStartFraction
                it.endFraction = it.startFraction + it.trimOffset
                it.scaleFactor = 0.0F
            }
        }
    }


}
