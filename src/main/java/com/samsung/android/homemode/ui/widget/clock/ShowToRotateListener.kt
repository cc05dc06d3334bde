/*
 * Links the show phase to the rotate phase. After an end that was not cancelled, a layout that is
 * still attached and has its SHOW flag set is switched to ROTATE mode.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.log.HomeModeLog

class ShowToRotateListener(private val layout: SequentialType4ClockLayout) : AnimatorListenerAdapter() {
    // Set on cancel so the next end callback skips the follow-up work
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        HomeModeLog.logInfo("SequentialType4ClockLayout", "initForShowMode ended")
        if (cancelled) {
            cancelled = false
            return
        }

        // This check stops the chain if the SHOW flag was dropped while the animation ran.
        if (layout.hasAnimationMode(SequentialType4ClockLayout.AnimationMode.SHOW) && layout.isAttachedToWindow) {
            layout.changeAnimationMode(SequentialType4ClockLayout.AnimationMode.ROTATE)
        }
    }
}
