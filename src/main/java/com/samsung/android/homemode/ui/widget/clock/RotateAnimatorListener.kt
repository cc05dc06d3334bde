/*
 * Keeps the rotation looping. Each time the rotate animation ends without being cancelled,
 * startRotate runs again, as long as the layout is attached and its ROTATE flag is still set.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RotateAnimatorListener(private val layout: SequentialType4ClockLayout) : AnimatorListenerAdapter() {
    // Set on cancel so the next end callback skips the follow-up work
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

        // If either check fails the loop stops, and nothing in this listener restarts it.
        if (layout.hasAnimationMode(SequentialType4ClockLayout.AnimationMode.ROTATE) && this.layout.isAttachedToWindow) {
            this.layout.startRotate()
        }
    }
}
