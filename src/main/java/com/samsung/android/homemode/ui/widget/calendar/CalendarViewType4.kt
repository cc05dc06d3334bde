/*
 * Shows the schedule widget inside a drawn stroke and takes the page off screen again after a
 * while. In the animated path, showAnimator fades the widget in while the stroke draws; when the
 * stroke ends, onStrokeEnd starts hideAnimator, and the end of that fade reports onComplete to the
 * callback saved by the show call. In the plain path, everything appears at once and autoHideTask
 * reports completion after 20 seconds. Both hide methods clear callback and the pending task, so a
 * late animator end or timer reports nothing.
 */
package com.samsung.android.homemode.ui.widget.calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.constraintlayout.widget.ConstraintLayout

import base.BaseModel

import com.samsung.android.homemode.infra.preference.PrefRepository
import com.samsung.android.homemode.ui.interfaces.ConfigurationAware
import com.samsung.android.homemode.ui.widget.schedule.ScheduleStrokeViewType4
import com.samsung.android.homemode.ui.widget.schedule.SeqType4ScheduleWidget

import scheduling.RoomInfo
import scheduling.ScheduleChangedListener

import logging.Logger

import com.samsung.android.homemode.R

import util.ScheduleUtils

/**
 * Calendar schedule page for Seq type 4.
 */
class CalendarViewType4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseModel(context, attrs, defStyleAttr),
    ConfigurationAware,
    ScheduleChangedListener {

    private val interpolator =
        AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_33)
    private val widgetContainer: ConstraintLayout
    private val strokeView: ScheduleStrokeViewType4
    private val scheduleView: SeqType4ScheduleWidget
    /**
     * Last schedule count seen; onScheduleChanged compares each new count against it to decide
     * whether the stroke must be redrawn.
     */
    private var scheduleState = RoomInfo.getScheduleCount(context)
    /**
     * Handed to the stroke animation so the fade-out starts only once the stroke has finished
     * drawing.
     */
    private val onStrokeEnd = Callback {
        startHideAnimator()
    }

    private lateinit var showAnimator: Animator
    private lateinit var hideAnimator: Animator

    /**
     * Posted by showContentWithoutAnimation and used in place of the animated fade-out chain when
     * animations are skipped.
     */
    private val autoHideTask = Runnable {
        completeHide()
    }

    /**
     * Set by the show methods and cleared by both hide methods; every completion report goes
     * through it, so a null value silences a late animator end or timer.
     */
    private var callback: Callback? = null

    init {
        inflate(context, R.layout.page_calendar_type4, this)
        widgetContainer = findViewById(R.id.widget_container)
        strokeView = findViewById(R.id.stroke_view)
        scheduleView = findViewById<SeqType4ScheduleWidget>(R.id.schedule_view).apply {
            alpha = 0f
            setScheduleChangedListener(this@CalendarViewType4)
        }
        // Needs scheduleView assigned first, because both animators target it.
        initAnimators()
        // Counts of two or more are treated alike
        if (scheduleState >= 2) {
            // For example, a count of 5 is stored as 2. onScheduleChanged compares raw counts, so
            // a later event count of 3 still differs and refreshes the stroke.
            scheduleState = 2
        }
    }

    private fun startHideAnimator() {
        hideAnimator.start()
    }

    override fun applyState(orientation: Int) {
        super.applyState(orientation)
        scheduleView.onOrientationChanged(orientation)
        strokeView.applyState(orientation)
    }

    override fun initAnimation() {
        Logger.e("CalendarViewType4", "initAnimation")
        scheduleView.alpha = 0f
    }

    /**
     * True only when the schedule setting is on and at least one schedule exists; a count of 0
     * makes the page unavailable whatever the setting.
     */
    override fun isAvailable(): Boolean = PrefRepository.Setting.isDailyInformationShowSchedule() && RoomInfo.getScheduleCount(context) > 0

    override fun applyTheme(theme: Resources.Theme) {
        scheduleView.applyTheme(theme)
        strokeView.applyTheme(theme)
    }

    override fun showContentWithAnimation(callback: Callback?) {
        Logger.e("CalendarViewType4", "showContentWithAnimation")
        this.callback = callback
        showAnimator.start()
        // The stroke draws alongside the fade-in, and its end starts the fade-out through
        // onStrokeEnd.
        strokeView.startStrokeAnimation(onStrokeEnd)
    }

    override fun showContentWithoutAnimation(callback: Callback?) {
        Logger.e("CalendarViewType4", "showContentWithoutAnimation")
        this.callback = callback
        scheduleView.alpha = 1f
        strokeView.showStrokeWithoutAnimation()
        strokeView.alpha = 1f
        // 20000 ms keeps the page up for 20 s, after which completeHide reports completion and
        // clears it.
        postDelayed(autoHideTask, 20000)
    }

    override fun isPointInside(x: Float, y: Float): Boolean = scheduleView.isTouchInside(x, y)

    override fun onScheduleChanged(eventCount: Int) {
        Logger.e("CalendarViewType4", "onScheduleChanged()")
        // Runs on every change, even when the count is the same, so the container's description
        // follows the widget's latest text.
        ScheduleUtils.bindEventDescription(
            widgetContainer,
            scheduleView.getEventDescription()
        )
        if (scheduleState != eventCount) {
            scheduleState = eventCount
            strokeView.updateStroke()
            // The count and stroke are updated even while hidden; only the visible reactions below
            // are skipped.
            if (visibility != View.VISIBLE) return
            if (eventCount == 0) {
                // With no events left, the page finishes at once: the caller is told, the widget
                // is hidden and availability is re-evaluated.
                callback?.onComplete()
                scheduleView.alpha = 0f
                notifyAvailabilityChanged()
            } else if (PrefRepository.AppPrefs.isAnimationEnabled) {
                strokeView.stopStrokeAnimation()
                strokeView.startStrokeAnimation(onStrokeEnd)
            } else {
                strokeView.showStrokeWithoutAnimation()
            }
        }
    }

    override fun hideContentWithAnimation() {
        Logger.e("CalendarViewType4", "hideContentWithAnimation")
        // Cleared before the cancels below, because cancelling a running animator also delivers
        // its end event, and hideAnimator's end listener would otherwise call onComplete.
        callback = null
        removeCallbacks(autoHideTask)
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.stopStrokeAnimation()
    }

    override fun hideContentWithoutAnimation() {
        Logger.e("CalendarViewType4", "hideContentWithoutAnimation")
        removeCallbacks(autoHideTask)
        callback = null
        scheduleView.alpha = 0f
        strokeView.alpha = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again after onDetachedFromWindow removed the listener, so a re-attached page
        // still receives schedule changes.
        scheduleView.setScheduleChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        Logger.e("CalendarViewType4", "onDetachedFromWindow()")
        // Removed before detaching so that schedule changes are not delivered to this page while
        // it is off the window.
        scheduleView.setScheduleChangedListener(null)
        super.onDetachedFromWindow()
    }

    private fun createFadeAnimator(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        interpolator: Interpolator
    ) = ObjectAnimator.ofFloat(
        view, View.ALPHA, startAlpha, endAlpha,
    ).apply {
        duration = FADE_DURATION
        this.interpolator = interpolator
    }

    /**
     * Reports completion first, because hideContentWithoutAnimation sets callback to null.
     */
    private fun completeHide() {
        callback?.onComplete()
        hideContentWithoutAnimation()
    }

    private fun initAnimators() {
        showAnimator =
            createFadeAnimator(scheduleView, 0f, 1f, interpolator).apply {
                // With FADE_START_DELAY of 510 and FADE_DURATION of 500, the fade-in runs from 510
                // ms to 1010 ms after start().
                startDelay = FADE_START_DELAY
            }

        hideAnimator = createFadeAnimator(
            scheduleView,
            1f,
            0f,
            interpolator
        ).apply {
            // The fade-out likewise waits 510 ms after the stroke ends and finishes 1010 ms after
            // it.
            startDelay = FADE_START_DELAY
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator,
                    isReverse: Boolean
                ) {
                    // Reached both when the fade finishes and when it is cancelled; the hide
                    // methods null callback before cancelling, so a cancel reports nothing.
                    callback?.onComplete()
                }
            })
        }
    }

    companion object {
        private const val FADE_DURATION = 500L
        private const val FADE_START_DELAY = 510L
    }
}
