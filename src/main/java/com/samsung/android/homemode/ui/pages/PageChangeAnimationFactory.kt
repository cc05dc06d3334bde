/*
 * Returns one ObjectAnimator for one page of a page change, chosen by direction and by whether
 * that page enters or leaves. Sliding directions move the page a full window width or height, so
 * it starts or ends just outside the bounds. NONE animates alpha instead. Every animator gets the
 * same 500 ms duration and interpolator.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.AnimationUtils
import app.log.HomeModeLog
import app.resources.InterpolatorIds

/**
 * Builds the two halves of a page change: the entering page slides in from the side opposite the
 * swipe and the leaving page slides out along it, over the window bounds. NONE cross-fades.
 */
object PageChangeAnimationFactory {
    private const val DURATION = 500L

    fun getPageChangeAnimator(direction: Direction, entering: Boolean, page: PageLayout, bounds: Rect): Animator {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()
        // Example for LEFT with bounds 1080 wide: the entering page goes from translationX 1080 to
        // 0 and the leaving page from 0 to -1080, so both move left together.
        val animator = when (direction) {
            Direction.LEFT -> if (entering) {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, width, 0f)
            } else {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, 0f, -width)
            }

            Direction.RIGHT -> if (entering) {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, -width, 0f)
            } else {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_X, 0f, width)
            }

            Direction.TOP -> if (entering) {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_Y, height, 0f)
            } else {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_Y, 0f, -height)
            }

            Direction.BOTTOM -> if (entering) {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_Y, -height, 0f)
            } else {
                ObjectAnimator.ofFloat(page, View.TRANSLATION_Y, 0f, height)
            }

            Direction.NONE -> if (entering) {
                ObjectAnimator.ofFloat(page, View.ALPHA, 0f, 1f)
            } else {
                ObjectAnimator.ofFloat(page, View.ALPHA, 1f, 0f)
            }
        }
        // Both halves share this duration and interpolator, so the entering and leaving pages stay
        // in step.
        animator.duration = DURATION
        animator.interpolator = AnimationUtils.loadInterpolator(page.context, InterpolatorIds.sine_in_out_80)
        return animator
    }
}
