/*
 * Links the hide phase to the show phase. When its animator ends without being cancelled, it stops
 * the rotate animator and switches the layout to SHOW mode, but only if the layout is still
 * attached and its HIDE flag is set.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.log.HomeModeLog

class HideToShowListener(val layout: SequentialType4ClockLayout) : AnimatorListenerAdapter() {
    // Set on cancel so the next end callback skips the follow-up work
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        HomeModeLog.logInfo("SequentialType4ClockLayout", "initForHideMode ended")
        layout.rotateAnimator?.cancel()
        // Rotation is cancelled even after a cancel; only the mode change is skipped.
        if (cancelled) {
            cancelled = false
            return
        }

        if (layout.hasAnimationMode(SequentialType4ClockLayout.AnimationMode.HIDE) && layout.isAttachedToWindow) {
            layout.changeAnimationMode(SequentialType4ClockLayout.AnimationMode.SHOW)
        }
    }
}
