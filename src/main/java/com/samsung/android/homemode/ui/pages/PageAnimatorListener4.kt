/*
 * Animator listener that switches view visibility on a SequentialType3Page as its clock, weather
 * and calendar animations start and end. The mode passed at construction chooses the action. Start
 * modes make a view visible as its animation begins. Hide modes remove the finished view at the
 * end and make the following one visible at alpha 0, so a later fade can bring it in from fully
 * transparent. Unknown modes only call the adapter's own method.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class PageAnimatorListener4 internal constructor(
    private val owner: SequentialType3Page,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            SHOW_CLOCK -> {
                super.onAnimationStart(animation)
                owner.clockView.visibility = View.VISIBLE
                owner.faceShadowImage.visibility = View.VISIBLE

            }

            SHOW_WEATHER -> {
                super.onAnimationStart(animation)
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
                owner.clockView.visibility = View.GONE
                owner.weatherView.alpha = 0F
                owner.weatherView.visibility = View.VISIBLE
                owner.faceShadowImage.visibility = View.GONE
            }
            HIDE_WEATHER -> {
                super.onAnimationEnd(animation)
                owner.weatherView.visibility = View.GONE
                owner.weatherCpWidget.visibility = View.GONE
                owner.calendarView.alpha = 0F
                owner.calendarView.visibility = View.VISIBLE
            }
            // Last step of the chain: the calendar is removed and no further view is prepared.
            HIDE_CALENDAR_EVENT -> {
                super.onAnimationEnd(animation)
                owner.calendarView.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    companion object {
        private const val SHOW_CLOCK = 1
        private const val HIDE_CLOCK = 2
        private const val SHOW_WEATHER = 3
        private const val HIDE_WEATHER = 4
        private const val HIDE_CALENDAR_EVENT = 0
    }
}
