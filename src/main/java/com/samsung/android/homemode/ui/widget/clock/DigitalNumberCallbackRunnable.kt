/*
 * Runs one stage of a digit view's scroll, chosen by step: step 0 starts a one-item upward scroll
 * and schedules step 1 for when it finishes, step 1 stops the scroll and advances the value by
 * one, and any other step stops the scroll and carries out the clock layout's pending action.
 */
package com.samsung.android.homemode.ui.widget.clock

import app.log.HomeModeLog

class DigitalNumberCallbackRunnable(private val view: DigitalNumberView, private val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                view.lastScrollY = 0
                view.scrollPending = true
                // The scroll covers minus itemHeight over 1000 ms, and step 1 is posted with the
                // same 1000 ms delay so it runs as the scroll finishes.
                view.scroller.startScroll(0, 0, 0, -view.itemHeight, 1000)
                view.invalidate()
                view.scrollHandler.postDelayed(DigitalNumberCallbackRunnable(view, 1), 1000)
            }
            1 -> {
                view.stopScrollAnimation(true)
                view.setValue(view.getValue() + 1)
                view.invalidate()
            }
            else -> {
                view.stopScrollAnimation(true)
                view.invalidate()
                view.listener?.let { listener ->
                    val layout = listener.target as SequentialType1ClockLayout
                    val action = layout.pendingAction
                    if (action == SequentialType1ClockLayout.ACTION.SET_TO_TIME_WITH_ANIMATION) {
                        HomeModeLog.logDebug(TAG, "onAnimationEnd - setTimeTextWithAnimation")
                        layout.setTimeTextWithAnimation()
                    } else if (action == SequentialType1ClockLayout.ACTION.SET_TO_TIME) {
                        HomeModeLog.logDebug(TAG, "onAnimationEnd - setTimeText")
                        layout.setTimeText()
                    }
                    // Reset after either action so that a later end does not repeat it.
                    layout.pendingAction = SequentialType1ClockLayout.ACTION.NONE
                }
            }
        }
    }

    companion object {
        private const val TAG = "SequentialType1ClockLayout"
    }
}
