/*
 * Applies per-frame trim and scale changes to the path elements of every displayed character, with
 * the effect chosen by the mode fixed at construction. Mode 0 slides each element's trim window
 * forward from its rotate start and end fractions. Mode 1 opens a staggered window on every
 * non-colon character, and mode 2 does the same on the first colon only. Any other mode sets the
 * scale straight from the animation fraction. Only modes 0 and 1 call layout.invalidate after
 * updating.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.ValueAnimator
import java.util.stream.IntStream

class SequentialType4UpdateListener(
    private val layout: SequentialType4ClockLayout,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Across the whole animation the window moves by at most 0.027778 of the path. For
                // example, fraction 0.5 adds about 0.0139.
                val progress = animation.animatedFraction * 0.027778f
                for (svgInfo in layout.displayCharSvgInfos) {
                    for (group in svgInfo.groups) {
                        for (element in group.elements) {
                            val increasedStartPoint = element.rotateStartFraction + progress
                            element.startFraction = increasedStartPoint

                            // Wrap the trim window back into the [0, 1] range.
                            if (increasedStartPoint > 1f) {
                                // For example, 0.99 + 0.02 = 1.01 is stored as 0.01. Only one wrap
                                // is applied, so the result stays within range only when the base
                                // fraction is at most 1.
                                element.startFraction = increasedStartPoint - 1f
                            }

                            val increasedEndPoint = element.rotateEndFraction + progress
                            element.endFraction = increasedEndPoint

                            // The end wraps on its own, so it can end up below the start while the
                            // window crosses the seam at 1.
                            if (increasedEndPoint > 1f) {
                                element.endFraction = increasedEndPoint - 1f
                            }
                        }
                    }
                }
                layout.invalidate()
            }

            1 -> {
                val progress = animation.animatedFraction

                for (i in layout.displayCharSvgInfos.indices) {
                    // Colons are skipped here, because mode 2 animates the colon on its own.
                    if (':' != layout.displayCharSvgInfos.get(i).symbol) {
                        for (group in layout.displayCharSvgInfos.get(i).groups) {
                            // The offset depends only on the character index, so every group of
                            // one character gets the same value.
                            val staggerDelay = SequentialType4ClockLayout.getStaggerOffset(i)

                            for (element in group.elements) {
                                // The window opens evenly around staggerDelay + initialStartFraction and
                                // reaches a width of trimOffset at progress 1. For example,
                                // trimOffset 0.4 at progress 0.5 gives ±0.1.
                                val trigger = (element.trimOffset * progress) / 2
                                element.startFraction = staggerDelay + element.initialStartFraction - trigger
                                element.endFraction = staggerDelay + element.initialStartFraction + trigger
                            }
                        }
                    }
                }
                layout.invalidate()
            }

            2 -> {
                val progress = animation.animatedFraction
                // Takes the first index whose symbol is ':'. getAsInt throws
                // NoSuchElementException when no colon is displayed, so this mode requires one.
                val colonIndex = IntStream.range(
                    0,
                    layout.displayCharSvgInfos.size.toInt()
                )
                    .filter(SequentialType4ColonPredicate(layout))
                    .findFirst()
                    .asInt

                for (group in layout.displayCharSvgInfos.get(colonIndex).groups) {
                    val staggerDelay = SequentialType4ClockLayout.getStaggerOffset(colonIndex)

                    for (element in group.elements) {
                        // This is the same symmetric opening as mode 1, applied only to the
                        // colon's elements.
                        val trigger = (element.trimOffset * progress / 2)
                        element.startFraction = staggerDelay + element.initialStartFraction - trigger
                        element.endFraction = staggerDelay + element.initialStartFraction + trigger
                    }
                }
            }

            else -> {
                val progress = animation.animatedFraction
                for (svgInfo in layout.displayCharSvgInfos) {
                    for (group in svgInfo.groups) {
                        for (element in group.elements) {
                            // Every element's scale follows the fraction directly, with no
                            // per-element delay.
                            element.scaleFactor = progress
                        }
                    }
                }
            }
        }
    }
}
