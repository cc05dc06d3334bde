package com.samsung.android.homemode.ui.widget.nightclock

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.resources.DimensionIds
import app.settings.ActionRunner

/**
 * The night clock's digits: a container of stacked ClockNumberLayers, drawn moved by offset.
 * Shortly before each minute turns (updateRunnable), the extra layers jump apart by the number
 * diffs and settle back while the whole clock shakes: the glitch.
 */
class GlitchClockLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * x and y drift in pixels; NightClockLayout sets them on every time update.
     */
    val offset = IntArray(2)
    var scale = 1.0f
    val baseWidth: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_width)
    val baseHeight: Int = resources.getDimensionPixelSize(DimensionIds.night_clock_height)
    val container = FrameLayout(context)

    /**
     * Layer 0 holds the digits; the other two are the glitch copies.
     */
    val numberLayers = List(3) { ClockNumberLayer(context) }
    var animatorSet: AnimatorSet? = null
    var offsetAnimator: ValueAnimator? = null
    val updateRunnable = ActionRunner(19, this)

    private val horizontalDiff = resources.getDimension(DimensionIds.night_clock_number_horizontal_diff)
    private val verticalDiff = resources.getDimension(DimensionIds.night_clock_number_vertical_diff)

    init {
        gravity = Gravity.CENTER
        setWillNotDraw(false)
        addView(container, LayoutParams(baseWidth, baseHeight))
        for (layer in numberLayers) {
            container.addView(layer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        // The glitch copies only show while the glitch runs.
        for (i in 1 until numberLayers.size) {
            numberLayers[i].alpha = 0f
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(offset[0].toFloat(), offset[1].toFloat())
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    companion object {
        /**
         * Plays the glitch once: each copy starts shifted (the first right and down, the second
         * left and up) and fades back onto the digits over 700 ms, while the container shakes
         * sideways.
         */
        @JvmStatic
        fun applyGlitch(layout: GlitchClockLayout) {
            layout.animatorSet?.cancel()
            val animators = ArrayList<android.animation.Animator>()
            for (i in 1 until layout.numberLayers.size) {
                val layer = layout.numberLayers[i]
                val sign = if (i % 2 == 1) 1f else -1f
                val animator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(layer, TRANSLATION_X, sign * layout.horizontalDiff * layout.scale, 0f),
                        ObjectAnimator.ofFloat(layer, TRANSLATION_Y, sign * layout.verticalDiff * layout.scale, 0f),
                        ObjectAnimator.ofFloat(layer, ALPHA, 0.6f, 0f)
                    )
                    duration = 700L
                }
                layer.animator = animator
                animators.add(animator)
            }
            val shake = ValueAnimator.ofFloat(0f, layout.horizontalDiff * layout.scale, 0f).apply {
                duration = 700L
                addUpdateListener { layout.container.translationX = it.animatedValue as Float }
            }
            layout.offsetAnimator = shake
            animators.add(shake)
            layout.animatorSet = AnimatorSet().apply {
                playTogether(animators)
                start()
            }
        }
    }
}
