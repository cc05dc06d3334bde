/*
 * Chains the stroke view's phases when its animators end: the end of the show set moves the view
 * into ROTATE, and each rotate run either starts another rotation or, once rotationCount reaches
 * ROTATION_COUNT, starts the hide animation. A chain continues only while the view is still in the
 * expected mode and attached to a window.
 */
package com.samsung.android.homemode.ui.widget.stroke

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class StrokeAnimatorListener(
    val strokeView: AbsStrokeView,
    mode: Int
) : AnimatorListenerAdapter() {
    companion object {
        // Listens to the rotate animator.
        const val MODE_ROTATE = 0

        // Listens to the show animator set.
        const val MODE_SHOW = 1
    }

    /**
     * A cancelled Animator still reports an end afterwards, so this flag makes that end callback
     * return early and is then cleared for the next run.
     */
    private var canceled: Boolean = false
    private val mode: Int

    init {
        canceled = false
        this.mode = mode
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        canceled = true
    }
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        when (mode) {
            MODE_ROTATE -> {
                if (canceled) {
                    canceled = false
                    return
                }

                if (strokeView.animationMode == AbsStrokeView.AnimationMode.ROTATE && strokeView.isAttachedToWindow) {
                    // Counts at run ends go from 0 to 20, so there are 21 rotate runs before the
                    // hide starts.
                    if (strokeView.rotationCount == AbsStrokeView.ROTATION_COUNT) {
                        strokeView.startHideAnimation()
                    } else {
                        strokeView.rotationCount++
                        strokeView.startRotation()
                    }
                }
            }

            else -> {
                super.onAnimationEnd(animation, isReverse)
                if (canceled) {
                    canceled = false
                    return
                }
                if (strokeView.animationMode == AbsStrokeView.AnimationMode.SHOW && strokeView.isAttachedToWindow) {
                    strokeView.setAnimationMode(AbsStrokeView.AnimationMode.ROTATE)
                }
            }
        }
    }

}
