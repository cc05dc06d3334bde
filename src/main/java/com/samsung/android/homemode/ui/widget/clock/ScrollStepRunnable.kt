package com.samsung.android.homemode.ui.widget.clock

import android.view.View
import com.google.android.material.internal.ViewUtils

/**
 * Schedules and runs a two-item scroll of a digit view: step 0 queues step 1 once, step 1 jumps
 * and then animates back, and any other step focuses the view and shows the keyboard.
 */
class ScrollStepRunnable(private val view: View, private val step: Int, private val isReverse: Boolean) : Runnable {
    override fun run() {
        when (step) {
            0 -> {
                val view = this.view as DigitalNumberView
                // scrollPending stops a second step 1 from being queued while one is waiting or
                // running.
                if (!view.scrollPending) {
                    view.scrollPending = true
                    view.scrollHandler.postDelayed(ScrollStepRunnable(view, 1, isReverse), 100)
                }
            }
            1 -> {
                val view = this.view as DigitalNumberView
                val delta = isReverse
                if (view.itemHeight == 0) {
                    view.scrollPending = false
                    return
                }
                // With itemHeight 50 and isReverse false, the view scrolls by 100 and the scroller
                // animates minus 100, so it slides back to where it began. Step 2 is posted for
                // when the 1400 ms scroll ends.
                val totalDistance = view.itemHeight * 2
                val scrollDistance = if (delta) -totalDistance else totalDistance
                view.scrollBy(0, scrollDistance)
                view.lastScrollY = 0
                view.scroller.startScroll(0, 0, 0, if (!delta) -totalDistance else totalDistance, 1400)
                view.invalidate()
                view.scrollHandler.postDelayed(DigitalNumberCallbackRunnable(view, 2), 1400)
            }
            else -> {
                ViewUtils.requestFocusAndShowKeyboard(view)
            }
        }
    }
}
