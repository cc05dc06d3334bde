/*
 * Runs the follow-up steps of a WeatherLayout show sequence when its animators start or end,
 * chosen by the type code given at construction. Codes 0, 2 and 3 act on end and code 1 acts on
 * start; every other combination only calls the base adapter. Codes 2 and 3 share the layout's
 * listener field, so whichever clears it stops later end callbacks from reaching the controller.
 */
package weather2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.log.HomeModeLog

class WeatherAnimatorListener(
    val layout: WeatherLayout, val type: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                layout.fadeFinished = true
                super.onAnimationEnd(animation)
            }

            2 -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logInfo("SequentialType1WeatherLayout",
                    "startDisappearAnimator onAnimationEnd()")
                layout.listener?.let {
                    it.startHideAnimation()
                }
            }

            3 -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logInfo("SequentialType1WeatherLayout", "mAnimatorSet onAnimationEnd")
                val weatherRunnable = WeatherRunnable(layout, 2)
                // The hide step waits 500 ms when the layout is activated and runs on the next
                // loop pass otherwise.
                layout.postDelayed(weatherRunnable,
                    if (layout.isActivated()) 500L else 0L)
                // Cleared after the hide has been triggered, so any later end callback from this
                // sequence finds no controller to call.
                layout.listener = null
            }

            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            1 -> {
                super.onAnimationStart(animation)
                layout.cpWidget.updateLogoPosition()
            }

            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
