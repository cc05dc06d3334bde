/*
 * Runs the side effects of one animator in a page's sequence, chosen by kind. On start it shows
 * the weather views or the calendar, or sets pivots through SequentialPageType2Layout's initPivot
 * and updatePivot helpers. On end it hides views or posts the next step. Kinds 0, 1 and 3 act only
 * on start, 5 only on end, and 2 and 4 on both; any other kind only calls the base adapter.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.log.HomeModeLog

class PageAnimatorListener3(
    val owner: SequentialPageType2Layout,
    val kind: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationStart(animation)
                with(owner) {
                    // The logo position is updated before both weather views are made visible as
                    // the animation begins.
                    weatherCpWidget.updateLogoPosition()
                    weatherView.visibility = View.VISIBLE
                    weatherCpWidget.visibility = View.VISIBLE
                }
            }
            1 -> {
                super.onAnimationStart(animation)
                SequentialPageType2Layout.updatePivot(owner)
            }
            // Kind 2 shows the calendar at start but sets the weather views GONE only at end, so
            // both stay visible while the animation runs.
            2 -> {
                super.onAnimationStart(animation)
                with(owner) {
                    calendarView.visibility = View.VISIBLE
                    SequentialPageType2Layout.initPivot(owner)
                }
            }
            3 -> {
                super.onAnimationStart(animation)
                SequentialPageType2Layout.updatePivot(owner)
            }
            4 -> {
                super.onAnimationStart(animation)
                SequentialPageType2Layout.initPivot(owner)
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            2 -> {
                super.onAnimationEnd(animation)
                with(owner) {
                    weatherView.visibility = View.GONE
                    weatherCpWidget.visibility = View.GONE
                }
            }
            // Kind 4 sets the calendar GONE after its animation ends, undoing what kind 2 shows at
            // start.
            4 -> {
                super.onAnimationEnd(animation)
                owner.calendarView.visibility = View.GONE
            }
            5 -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logInfo(
                    "SequentiallyPageType2Layout",
                    "animatorSet onAnimationEnd"
                )
                with(owner) {
                    // The next PageRunnable goes on the owner's view queue with a 500 ms delay
                    // when the owner is activated, and with no delay otherwise.
                    postDelayed(
                        PageRunnable(0, this),
                        if (isActivated) 500L else 0L
                    )
                }
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}
