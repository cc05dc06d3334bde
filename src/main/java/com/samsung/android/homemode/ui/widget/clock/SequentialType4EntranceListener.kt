/*
 * Moves the clock from its entrance animation to rotation when the entrance finishes normally. A
 * cancel sets a flag, so the end callback that follows is skipped and the flag is reset for the
 * next run. The switch also requires ENTRANCE to still be active and the view to be attached to a
 * window.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SequentialType4EntranceListener(private val layout: SequentialType4ClockLayout) :
    AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        this.cancelled = true
    }

    override fun onAnimationEnd(animation: Animator, reverse: Boolean) {
        if (cancelled) {
            cancelled = false
        } else {
            if (layout.hasAnimationMode(SequentialType4ClockLayout.AnimationMode.ENTRANCE) && layout.isAttachedToWindow) {
                layout.changeAnimationMode(SequentialType4ClockLayout.AnimationMode.ROTATE)
            }
        }
    }
}
