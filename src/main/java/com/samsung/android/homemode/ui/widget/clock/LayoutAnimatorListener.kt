/*
 * Handles the end of the clock layout's animations by step. Step 0, the alpha zoom, snaps the
 * layout back to x 0, marks the showing transition and drops the content listener. Any other step,
 * the disappear, stops date-time updates and asks the content listener, if one remains, to start
 * its hide animation.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import app.log.HomeModeLog

class LayoutAnimatorListener(private val layout: SequentialType1ClockLayout, private val step: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (step) {
            0 -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logDebug(TAG, "alpha zoom onAnimationEnd")
                with(layout) {
                    if (x != 0f) {
                        x = 0f
                    }
                    showingTransition = true
                    // Cleared here, so a disappear that ends after this finds no listener to hide.
                    contentListener = null
                }
            }
            else -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logDebug(TAG, "disappear onAnimationEnd")
                with(layout) {
                    DateTimeChangeManager.removeObserver(context, this)
                    contentListener?.let { listener ->
                        listener.startHideAnimation()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "SequentialType1ClockLayout"
    }
}
