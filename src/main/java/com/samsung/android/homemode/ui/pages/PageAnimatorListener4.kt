package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Applies the view changes for one transition step. Show modes act when the animation starts and
 * hide modes when it ends; any other mode only calls super.
 */
class PageAnimatorListener4 internal constructor(
    private val owner: SequentiallyPageType3Layout,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            SHOW_CLOCK -> {
                super.onAnimationStart(animation)
                owner.clock.visibility = View.VISIBLE
                owner.faceShadow.visibility = View.VISIBLE

            }

            SHOW_WEATHER -> {
                super.onAnimationStart(animation)
                // The logo is repositioned before the widget becomes visible, so it is never drawn
                // at its old position.
                owner.weatherCpWidget.updateLogoPosition()
                owner.weatherCpWidget.visibility = View.VISIBLE
            }

            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            HIDE_CLOCK -> {
                super.onAnimationEnd(animation)
                owner.clock.visibility = View.GONE
                // Alpha is set to 0 before the view is made visible, so the weather view never
                // shows at full opacity for a frame.
                owner.weather.alpha = 0F
                owner.weather.visibility = View.VISIBLE
                owner.faceShadow.visibility = View.GONE
            }
            HIDE_WEATHER -> {
                super.onAnimationEnd(animation)
                owner.weather.visibility = View.GONE
                owner.weatherCpWidget.visibility = View.GONE
                owner.calendar.alpha = 0F
                owner.calendar.visibility = View.VISIBLE
            }
            HIDE_CALENDAR_EVENT -> {
                super.onAnimationEnd(animation)
                owner.calendar.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    /**
     * Mode values passed to the constructor. A value that matches none of them makes both
     * callbacks do nothing beyond super.
     */
    companion object {
        private const val SHOW_CLOCK = 1
        private const val HIDE_CLOCK = 2
        private const val SHOW_WEATHER = 3
        private const val HIDE_WEATHER = 4
        private const val HIDE_CALENDAR_EVENT = 0
    }
}
