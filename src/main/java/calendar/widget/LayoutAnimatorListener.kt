/*
 * Animator listener for SequentialType1CalendarLayout that switches on type. For type 1, when the
 * animation ends it starts the page hide animation and then the view's endAnimation. For type 0,
 * when the animation is cancelled it posts a LayoutRunnable of type 1 to run 500 ms later. Other
 * type and event pairs only call the superclass.
 */
package calendar.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.log.HomeModeLog

class LayoutAnimatorListener(val view: SequentialType1CalendarLayout, val type: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        when (type) {
            1 -> {
                HomeModeLog.logInfo(
                    "SequentialType1CalendarLayout",
                    "startDisappearAnimator onAnimationEnd() : call onContentAnimationEnd"
                )
                view.pageListener?.startHideAnimation()
                view.endAnimation?.start()

            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {
                super.onAnimationCancel(animation)
                view.postDelayed(LayoutRunnable(view, 1), 500L)
            }
            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }
}
