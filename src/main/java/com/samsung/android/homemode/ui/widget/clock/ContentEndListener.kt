/*
 * Whatever the step value, every branch does the same thing when the watched animation ends: it
 * runs the adapter's default end handling, then tells the controller to start its hide animation.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import ui.widget.AnimationController

class ContentEndListener(private val listener: AnimationController, private val step: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (step) {
            0 -> {
                super.onAnimationEnd(animation)
                listener.startHideAnimation()
            }
            1 -> {
                super.onAnimationEnd(animation)
                listener.startHideAnimation()
            }
            else -> {
                super.onAnimationEnd(animation)
                listener.startHideAnimation()
            }
        }
    }
}
