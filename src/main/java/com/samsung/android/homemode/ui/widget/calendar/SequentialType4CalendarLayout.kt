/*
 * Shows today's schedule widget beside an animated stroke and fades both in and out for the home
 * page. The constructor inflates the layout, builds two alpha animators for the schedule view with
 * the same timing, and takes a starting event count from today's calendar items. loadAnimated or
 * loadStatic store the AnimationController and show the content. start2 or stop clear that
 * controller and drop any pending timed hide. onScheduleChanged updates the container's date
 * description and, when the count differs, re-prepares the stroke and then either hides the
 * content or shows the stroke again.
 */
package com.samsung.android.homemode.ui.widget.calendar

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.c
import app.calendar.CalendarRepository
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.ViewIds
import app.schedule.widget.ScheduleChangeListener
import app.settings.ActionRunner
import app.settings.CallbackAdapter
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.utils.UiUtils
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import com.samsung.android.homemode.ui.widget.schedule.ScheduleStrokeViewType4
import com.samsung.android.homemode.ui.widget.schedule.SequentialType4ScheduleWidget
import java.util.Calendar

/**
 * Schedule view with its stroke in the Sequential type4 layout
 */
class SequentialType4CalendarLayout(context: Context, attrs: AttributeSet?) : BaseHomeView(context, attrs, 0),
    ScheduleChangeListener {
    private val widgetContainer: ConstraintLayout
    private val strokeView: ScheduleStrokeViewType4
    private val scheduleView: SequentialType4ScheduleWidget
    /**
     * Fades scheduleView from alpha 0 to 1 over 500 ms after a 510 ms start delay, so a show takes
     * 1010 ms in all; loadAnimated starts it and start2 cancels it.
     */
    private val showAnimator: ObjectAnimator
    /**
     * Same duration, delay and interpolator as showAnimator but from alpha 1 to 0.
     */
    val hideAnimator: ObjectAnimator
    /**
     * Posted by loadStatic with a 20000 ms delay and removed again in stop and start2, so a static
     * show ends by itself unless hidden first.
     */
    private val hideRunnable = ActionRunner(16, this)
    /**
     * Set by loadAnimated and loadStatic and set back to null by start2 and stop.
     */
    var contentListener: AnimationController? = null
    /**
     * Starts between 0 and 2 from the constructor's count; onScheduleChanged then stores whatever
     * count it receives, with no cap.
     */
    private var eventCount: Int
    /**
     * The same callback instance goes to strokeView.show from both loadAnimated and
     * onScheduleChanged.
     */
    private val strokeAnimationCallback: CallbackAdapter = CallbackAdapter(16, this)

    init {
        // One interpolator instance is shared by both animators.
        val interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_33)
        View.inflate(context, Layout.page_sequential_type4_calendar, this)
        widgetContainer = requireViewById(ViewIds.widget_container)
        strokeView = requireViewById(ViewIds.stroke_view)
        scheduleView = requireViewById(ViewIds.schedule_view)
        // The view starts transparent, which matches the 0 that showAnimator fades from.
        scheduleView.alpha = 0f
        // Registered here and again in onAttachedToWindow, because onDetachedFromWindow sets the
        // listener to null.
        scheduleView.setScheduleChangedListener(this)
        showAnimator = ObjectAnimator.ofFloat(scheduleView, ALPHA, 0f, 1f)
        showAnimator.setDuration(500)
        showAnimator.setInterpolator(interpolator)
        showAnimator.setStartDelay(510)
        hideAnimator = ObjectAnimator.ofFloat(scheduleView, ALPHA, 1f, 0f)
        hideAnimator.setDuration(500)
        hideAnimator.setInterpolator(interpolator)
        hideAnimator.setStartDelay(510)
        hideAnimator.addListener(PageAnimatorListener(2, this))
        // Count only the events of today that have not ended yet, at most two
        val allEvents = CalendarRepository.getCalendarInfoOfToday(context)
        val reducedEvents: MutableList<ListItem> = ArrayList()
        for (listItem in allEvents) {
            // Items of itemType 1 are always kept; every other item is kept only while endMillis
            // is later than now.
            if (listItem.itemType == 1) {
                reducedEvents.add(listItem)
            } else {
                val now = Calendar.getInstance()
                // Now is truncated to the whole second, so 10:00:00.700 becomes 10:00:00.000 and
                // an endMillis of 10:00:00.500 still counts as later.
                now[Calendar.MILLISECOND] = 0
                if (now.timeInMillis < listItem.endMillis) {
                    reducedEvents.add(listItem)
                }
            }
        }
        val eventSize = reducedEvents.size
        // For example, three unended items give 2, one gives 1 and none gives 0; this starting
        // value is what onScheduleChanged compares its first call against.
        eventCount = if (eventSize >= 2) 2 else eventSize
    }

    override fun applyTheme(theme: Resources.Theme) {
        scheduleView.applyTheme(theme)
        strokeView.applyTheme(theme)
    }

    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        return scheduleView.onFling(velocityX, velocityY)
    }

    override fun onScheduleChanged(eventCount: Int) {
        HomeModeLog.logInfo(TAG, "onScheduleChanged()")
        // The description is pushed on every call, even when the count has not changed.
        val description = scheduleView.eventDescription
        UiUtils.setDateDescription(widgetContainer, description)
        if (this.eventCount != eventCount) {
            this.eventCount = eventCount
            // The stroke is prepared again on any change in count, even when this view is not
            // visible.
            strokeView.prepareStrokeInfo()
            if (visibility == VISIBLE) {
                if (eventCount == 0) {
                    // Notified before stop or start2 clears contentListener; after that call it
                    // would be null and the notification would be skipped.
                    contentListener?.startHideAnimation()
                    // The schedule is hidden at once, whichever branch follows.
                    scheduleView.alpha = 0f
                    // Both branches clear contentListener and remove hideRunnable; start2 also
                    // cancels the animators, while stop sets both views' alpha to 0.
                    if (c.isAnimationEnabled()) {
                        start2()
                    } else {
                        stop()
                    }
                } else {
                    if (c.isAnimationEnabled()) {
                        // Running stroke animations are cancelled before show starts a new one
                        // with the shared callback.
                        strokeView.cancelAnimations()
                        strokeView.show(strokeAnimationCallback)
                    } else {
                        strokeView.showImmediately()
                    }
                }
            }
        }
    }

    /**
     * Cancelling an ObjectAnimator leaves its alpha at whatever value it had reached, so this
     * hides nothing by itself.
     */
    override fun start2() {
        HomeModeLog.logInfo(TAG, "hideContentWithAnimation")
        contentListener = null
        removeCallbacks(hideRunnable)
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.cancelAnimations()
    }

    /**
     * Nothing is cancelled here; only the alpha values are forced to 0.
     */
    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")
        removeCallbacks(hideRunnable)
        contentListener = null
        scheduleView.alpha = 0f
        strokeView.alpha = 0f
    }

    override fun refresh() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        // Only the schedule alpha is reset; the stroke view is left as it is.
        scheduleView.alpha = 0f
    }

    override fun isSupported(): Boolean {
        // When this setting is off, the method returns false without reading the calendar.
        var isSupported = DailyBoardSettings.isDailyInformationShowSchedule()
        if (isSupported) {
            val allEvents = CalendarRepository.getCalendarInfoOfToday(context)
            val reducedEvents: MutableList<ListItem> = ArrayList()
            for (listItem in allEvents) {
                // The test for each item is c.isEventNotEnded, not the inline itemType and
                // endMillis check in the constructor.
                if (c.isEventNotEnded(listItem)) {
                    reducedEvents.add(listItem)
                }
            }
            // Supported only if at least one of today's items passes c.isEventNotEnded.
            isSupported = reducedEvents.size > 0
        }
        return isSupported
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleView.setScheduleChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow()")
        // Passing null drops the registration made in the constructor or in onAttachedToWindow.
        scheduleView.setScheduleChangedListener(null)
        super.onDetachedFromWindow()
    }

    override fun onLayerChanged(layer: Int) {
        scheduleView.updateLayout()
        strokeView.onLayerChanged(layer)
    }

    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithAnimation")
        contentListener = listener
        // The schedule fade waits out its 510 ms delay, while strokeView.show is called straight
        // away.
        showAnimator.start()
        strokeView.show(strokeAnimationCallback)
    }

    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")
        contentListener = listener
        // Both alpha values are set directly, with no animation.
        scheduleView.alpha = 1f
        strokeView.showImmediately()
        strokeView.alpha = 1f
        // After 20000 ms hideRunnable runs unless start2 or stop removes it first.
        postDelayed(hideRunnable, 20000L)
    }

    companion object {
        const val STATE_HIDDEN: Int = 0
        private const val TAG = "SequentialType4CalendarLayout"
    }
}
