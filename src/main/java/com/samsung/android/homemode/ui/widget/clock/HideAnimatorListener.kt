/*
 * Drives the hide phase of SequentialType4ClockLayout. On start it cancels the hide and show
 * animators, captures the displayed character list only if the HIDE flag was already set, then
 * adds the HIDE flag and sets progress to 1. On a normal end it stops rotation, resets progress to
 * 0, hides the description view from accessibility, stops date/time observation and asks
 * clockListener to start hiding.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager

class HideAnimatorListener(val layout: SequentialType4ClockLayout) : AnimatorListenerAdapter() {
    // Set on cancel so the next end callback skips the follow-up work
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        layout.rotateAnimator?.cancel()
        layout.setAnimationProgress(0f)
        // A cancelled run still stops rotation and resets progress above. It skips only the
        // observer removal and the listener call, and it clears the flag for the next run.
        if (cancelled) {
            cancelled = false
            return
        }

        if (layout.isAttachedToWindow) {
            layout.descriptionView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            DateTimeChangeManager.removeObserver(layout.context, layout)
            layout.clockListener?.startHideAnimation()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        layout.hideAnimator?.cancel()
        layout.showAnimator?.cancel()
        if (layout.hasAnimationMode(SequentialType4ClockLayout.AnimationMode.HIDE)) {
            layout.displayCharSvgInfos = layout.getDisplayCharSvgInfoList()
        }
        layout.animationModeFlags =
            layout.animationModeFlags or SequentialType4ClockLayout.AnimationMode.HIDE.value
        layout.setAnimationProgress(1f)
    }
}
