/*
 * Drives the dock-angle preference's staged animations, and index picks the stage each instance
 * handles. Stage 0 clears the fragment's sensor flag when its animation starts. When it ends, it
 * swaps the help view for the current-angle view and fades in the background and range views. The
 * background fade carries a stage-2 listener, which may then play the current-angle animation.
 * Stage 1 sets the current-angle view's max progress to 1 on end or 0 on cancel, restores the
 * sensor flag and shows the angle views.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings.DockAngleFragment
import app.settings.EnablePreferencesTask

class DockAngleAnimatorListener(val preference: DockAnglePreference, val index: Int) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        when (index) {
            1 -> {
                super.onAnimationCancel(animation)
                // Only stage 1 does extra work on cancel.
                preference.currentAngleView.setMaxProgress(0f)
            }
            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (index) {
            0 -> {
                super.onAnimationEnd(animation)
                preference.currentAngleView.visibility = View.VISIBLE
                preference.helpAnimationView.visibility = View.GONE

                HomeModeLog.logDebug("DockAnglePreference", "playAngleAnimation()")

                // The set starts both fades together and honours each start delay, so the
                // background fades over 0–500 ms and the range view over 1000–1500 ms.
                val backgroundFadeIn = ObjectAnimator.ofFloat(preference.backgroundImageView, "alpha", 0f, 1f)
                backgroundFadeIn.duration = 500L
                preference.backgroundImageView.apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                }

                val rangeFadeIn = ObjectAnimator.ofFloat(preference.rangeAngleView, "alpha", 0f, 1f)
                rangeFadeIn.startDelay = 1000L
                rangeFadeIn.duration = 500L
                // Alpha is set to 0 before the view is made visible, so the range view stays
                // hidden during its 1000 ms delay instead of showing at its old alpha.
                preference.rangeAngleView.apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                }

                AnimatorSet().apply {
                    playTogether(backgroundFadeIn, rangeFadeIn)
                    // The stage-2 listener is on the background fade, not on the set, so its end
                    // logic runs at about 500 ms, before the range fade begins.
                    backgroundFadeIn.addListener(DockAngleAnimatorListener(preference, 2))
                    start()
                }
            }
            1 -> {
                super.onAnimationEnd(animation)
                preference.animationPlayed = true
                preference.currentAngleView.setMaxProgress(1f)
                val rangeListener = preference.rangeListener
                if (rangeListener != null) {
                    // rangeListener must be a DockAngleFragment here, or the cast throws; the same
                    // holds in onAnimationStart.
                    val fragment = rangeListener as DockAngleFragment
                    fragment.isSensorAvailable = true
                    // Posting 0 here and 1 at stage 0's start matches isSensorAvailable being set
                    // true here and false there. The task runs later on the fragment's handler,
                    // not inside this callback.
                    fragment.handler.post(EnablePreferencesTask(fragment, 0))
                }
                preference.setCurrentAngleVisibility(View.VISIBLE)
                preference.setRangeAngleVisibility(View.VISIBLE)
                preference.showHelpAnimation(show = false)
            }
            else -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logDebug("DockAnglePreference", "angle onAnimationEnd() " + preference.helpAnimationView.isAnimating)
                if (!preference.helpAnimationView.isAnimating && DailyBoardSettings.isAutoStartDockAngle()) {
                    preference.currentAngleView.apply {
                        // For currentAngle 140 the cap is (140 - 90) * 0.011 = 0.55. At 90 it is
                        // 0, and at 180 it is 0.99.
                        setMaxProgress((preference.currentAngle - 90) * 0.011f)
                        playAnimation()
                    }
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (index) {
            0 -> {
                super.onAnimationStart(animation)
                val rangeListener = preference.rangeListener
                if (rangeListener != null) {
                    val fragment = rangeListener as DockAngleFragment
                    fragment.isSensorAvailable = false
                    fragment.handler.post(EnablePreferencesTask(fragment, 1))
                }
            }
            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
