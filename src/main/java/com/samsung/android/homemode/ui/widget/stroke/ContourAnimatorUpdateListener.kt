/*
 * Drives one contour from a ValueAnimator: in alpha mode it copies the animated value into
 * scaleFactor, and otherwise it grows the end fraction from the start. After each frame it redraws
 * the stroke view.
 */
package com.samsung.android.homemode.ui.widget.stroke

import android.animation.ValueAnimator
import com.samsung.android.homemode.ui.svgparser.SvgContour

class ContourAnimatorUpdateListener(
    val contour: SvgContour,
    val strokeView: AbsStrokeView,
    mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    companion object {
        // Sets the contour's alpha from the animated value.
        const val MODE_ALPHA = 0

        // Grows the contour's end from its start by the animated fraction.
        const val MODE_TRIM = 1
    }

    private val mode: Int

    init {
        this.mode = mode
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            MODE_ALPHA -> {
                contour.scaleFactor = (animation.animatedValue as Float)
                strokeView.invalidate()
            }

            else -> {
                // Every mode other than MODE_ALPHA takes this branch. It uses the interpolated
                // fraction, so a fraction of 0.25 with a trimOffset of 0.4 puts the end 0.1 past
                // the start.
                contour.endFraction = contour.startFraction + (animation.animatedFraction * contour.trimOffset)
                strokeView.invalidate()
            }
        }
    }


}
