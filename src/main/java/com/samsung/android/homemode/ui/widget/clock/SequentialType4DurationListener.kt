/*
 * Updates the clock's entrance on each animation frame, choosing its work by the mode fixed at
 * construction. In mode 0 it turns elapsed time into a scale from 0 to 1 for every element of
 * every displayed character, staggered by each element's startDelay, and then redraws the layout.
 * Any other mode passes the same elapsed time to layout.updateEntranceFrame.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.ValueAnimator

class SequentialType4DurationListener(
    private val layout: SequentialType4ClockLayout,
    private val animator: ValueAnimator,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val duration = 680
                // Elapsed ms is the stored animator's duration times this update's animated
                // fraction. For example, a 2000 ms duration at fraction 0.5 gives 1000.
                val animatingT =
                    animator.getDuration() * animation.animatedFraction
                for (svgInfo in layout.displayCharSvgInfos) {
                    for (group in svgInfo.groups) {
                        for (element in group.elements) {
                            // startDelay acts as the element's delay in ms. For example, at 1000 ms
                            // with a delay of 660, elapsed is 340, so scaleFactor is 340 / 680 =
                            // 0.5.
                            val elapsedTime = animatingT - element.startDelay

                            // Each element fades in over a fixed span after its own delay.
                            if (elapsedTime >= duration.toFloat()) {
                                element.scaleFactor = 1f
                            } else if (elapsedTime > 0f) {
                                element.scaleFactor =
                                    elapsedTime / duration.toFloat()
                            } else {
                                // An element whose delay has not yet passed stays fully hidden at
                                // scale 0.
                                element.scaleFactor = 0f
                            }
                        }
                    }
                }

                // Redraws once per frame, after every element has been updated.
                layout.invalidate()
            }

            1 -> {
                // The layout receives elapsed milliseconds, not the raw fraction.
                val interactionDuration = animator.getDuration() * animation.animatedFraction
                layout.updateEntranceFrame(interactionDuration)
            }

            else -> {
                val interactionDuration = animator.getDuration() * animation.animatedFraction
                layout.updateEntranceFrame(interactionDuration)
            }
        }
    }
}
