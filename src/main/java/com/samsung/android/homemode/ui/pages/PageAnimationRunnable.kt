/*
 * Runs one step of a three-state cycle on a SequentialPageType2Layout by switching between the
 * clock, calendar and weather views. The clock step hides weather, shows the calendar and moves
 * the clock forward by clockOffset. The calendar step hides the calendar and returns the clock to
 * full scale at its origin. Any other step value shows weather, shrinks the clock to 0.7 and moves
 * it back by clockOffset. Each step then posts one of the owner's pivot tasks on mainHandler after
 * 20 seconds, but only while the owner is activated. Deactivating the owner therefore ends the
 * cycle after the step that is running, and any call order is allowed because every step sets its
 * views directly.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View

class PageAnimationRunnable(private val owner: SequentialPageType2Layout, private val stepType: Int) : Runnable {
    override fun run() {
        when (stepType) {
            ANIM_STEP_CLOCK -> {
                // Weather view goes away
                this.owner.weatherView.alpha = 0f
                this.owner.weatherView.visibility = View.GONE

                this.owner.weatherCpWidget.alpha = 0f
                this.owner.weatherCpWidget.visibility = View.GONE

                // Calendar view comes out
                this.owner.calendarView.alpha = 1f
                this.owner.calendarView.visibility = View.VISIBLE

                // Moves clock view by the offset
                if (this.owner.translationProperty == View.TRANSLATION_X) {
                    this.owner.clockView.translationX = this.owner.clockOffset.toFloat()
                } else {
                    this.owner.clockView.translationY = this.owner.clockOffset.toFloat()
                }

                // Only an active page queues the next step.
                if (this.owner.isActivated()) {
                    this.owner.mainHandler.postDelayed(
                        this.owner.pivotTaskOne,
                        20000L
                    )
                }
            }

            ANIM_STEP_CALENDAR -> {
                // Calendar view goes away
                this.owner.calendarView.alpha = 0f
                this.owner.calendarView.visibility = View.GONE

                // Resets clock view scale and translation
                this.owner.clockView.setScaleX(1.0f)
                this.owner.clockView.setScaleY(1.0f)
                // translationProperty picks the axis: X when it is View.TRANSLATION_X and Y for
                // any other value; every step follows this rule.
                if (this.owner.translationProperty == View.TRANSLATION_X) {
                    this.owner.clockView.translationX = 0f
                } else {
                    this.owner.clockView.translationY = 0f
                }

                if (this.owner.isActivated()) {
                    this.owner.mainHandler.postDelayed(
                        this.owner.pivotTaskTwo,
                        20000L
                    )
                }
            }

            else -> {
                // Weather view comes out
                this.owner.weatherView.alpha = 1f
                this.owner.weatherView.visibility = View.VISIBLE
                // The logo position is updated before the widget is made visible again.
                this.owner.weatherCpWidget.updateLogoPosition()
                this.owner.weatherCpWidget.alpha = 1f
                this.owner.weatherCpWidget.visibility = View.VISIBLE

                // Shrinks clock view and moves it back by the offset
                this.owner.clockView.setScaleX(0.7f)
                this.owner.clockView.setScaleY(0.7f)
                if (this.owner.translationProperty == View.TRANSLATION_X) {
                    // This is the opposite of the clock step's offset, so the clock slides the
                    // full distance between the two states.
                    this.owner.clockView.translationX = -this.owner.clockOffset.toFloat()
                } else {
                    this.owner.clockView.translationY = -this.owner.clockOffset.toFloat()
                }

                if (this.owner.isActivated()) {
                    this.owner.mainHandler.postDelayed(
                        this.owner.pivotTaskZero,
                        20000L
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Any value other than these two runs the weather step.
         */
        const val ANIM_STEP_CLOCK: Int = 0
        const val ANIM_STEP_CALENDAR: Int = 1
    }
}
