/*
 * Shows the current date over a stroke view and fades it in or out. loadStatic or loadAnimated
 * shows it, stores the controller, refreshes the text and subscribes to date and timezone
 * broadcasts, whose messages refresh it again. stop or start2 clears the controller, removes the
 * pending hide and unsubscribes. loadStatic makes everything visible at once and queues
 * hideRunnable for 20 seconds later. loadAnimated instead runs the fade-in and the stroke
 * animation.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.animation.ObjectAnimator
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import ui.widget.AnimationController
import ui.widget.BaseHomeView
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import app.settings.ActionRunner
import app.settings.CallbackAdapter
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.StyleableIds
import app.resources.ViewIds
import java.util.Calendar
import java.util.Locale

class SequentialType4DateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseHomeView(context, attrs, 0), MessageLogger {

    private val dateText: TextView
    private val strokeView: DateStrokeViewType4
    private val showAnimator: ObjectAnimator
    val hideAnimator: ObjectAnimator
    /**
     * Queued only by loadStatic; both stop and start2 remove it.
     */
    private val hideRunnable = ActionRunner(14, this)
    /**
     * Passed to the stroke view's show animation in loadAnimated.
     */
    private val resetTask = CallbackAdapter(14, this)
    var listener: AnimationController? = null

    init {
        // Loaded before the animators are built, so both of them share the same easing.
        val interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_33)

        View.inflate(context, Layout.page_sequential_type4_date, this)

        dateText = requireViewById(ViewIds.date_text)
        strokeView = requireViewById(ViewIds.stroke_view)

        // Waits 510 ms and then fades over 500 ms, so the text is fully shown about 1010 ms after
        // start.
        showAnimator = ObjectAnimator.ofFloat(dateText, ALPHA, 0.0f, 1.0f).apply {
            duration = 500
            this.interpolator = interpolator
            startDelay = 510
        }

        hideAnimator = ObjectAnimator.ofFloat(dateText, ALPHA, 1.0f, 0.0f).apply {
            duration = 500
            this.interpolator = interpolator
            startDelay = 510
            // Only the hide animator gets a PageAnimatorListener, created with step 1 and this
            // view.
            addListener(PageAnimatorListener(1, this@SequentialType4DateLayout))
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // If the theme lacks dateType4Theme, the text color stays as it is, but the date and the
        // stroke view are still refreshed.
        if (theme.resolveAttribute(AttrIds.dateType4Theme, typedValue, true)) {
            val array = context.obtainStyledAttributes(typedValue.resourceId, StyleableIds.SequentialType4DateLayout)
            val color = array.getColor(
                StyleableIds.SequentialType4DateLayout_dateTextColor,
                context.getColor(ColorIds.date_type4_text_color_light)
            )
            // Recycled right after the single read, before the color is applied.
            array.recycle()
            dateText.setTextColor(color)
        }
        updateDate()
        strokeView.applyTheme(theme)
    }

    /**
     * Hides only the date text; the stroke view keeps its alpha.
     */
    override fun refresh() {
        HomeModeLog.logInfo(TAG, "initAnimation")
        dateText.alpha = 0.0f
    }

    override fun loadStatic(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithoutAnimation")

        this.listener = listener
        updateDate()

        dateText.alpha = 1.0f
        strokeView.showImmediately()
        strokeView.alpha = 1.0f

        // Posted on this view's own queue, 20000 ms after the content appears.
        postDelayed(hideRunnable, 20000L)

        // Date change and timezone broadcasts are enough because only the date is shown; each one
        // ends in onMessage.
        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_DATE_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED
        )
    }

    override fun loadAnimated(listener: AnimationController) {
        HomeModeLog.logInfo(TAG, "showContentWithAnimation")

        this.listener = listener
        updateDate()

        showAnimator.start()
        strokeView.show(resetTask)

        DateTimeChangeManager.addObserver(
            context,
            this,
            Intent.ACTION_DATE_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED
        )
    }

    override fun stop() {
        HomeModeLog.logInfo(TAG, "hideContentWithoutAnimation")

        removeCallbacks(hideRunnable)
        listener = null

        // Sets both alphas to 0 directly instead of animating them.
        dateText.alpha = 0.0f
        strokeView.alpha = 0.0f

        DateTimeChangeManager.removeObserver(context, this)
    }

    override fun start2() {
        HomeModeLog.logInfo(TAG, "hideContentWithAnimation")

        listener = null
        removeCallbacks(hideRunnable)
        // Cancelling leaves each faded view at whatever alpha it had reached; this method sets no
        // alpha itself.
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.cancelAnimations()

        DateTimeChangeManager.removeObserver(context, this)
    }

    override fun onLayerChanged(layer: Int) {
        strokeView.onLayerChanged(layer)
    }

    /**
     * The shown text uses the locale's best order for the abbreviated weekday, month and day. The
     * content description spells out the full weekday and month names.
     */
    fun updateDate() {
        val calendar = Calendar.getInstance()

        // Update date text view
        val datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d")
        val dateString = DateFormat.format(datePattern, calendar).toString()
        dateText.text = dateString

        // ContentDescription
        val dayName = DateFormat.format("EEEE", calendar)
        val dateDetailPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM d")
        val dateDetail = DateFormat.format(dateDetailPattern, calendar)
        setContentDescriptionSafe(dateText, "$dayName, $dateDetail")
    }

    /**
     * Any message, whatever its text, re-reads the current date.
     */
    override fun onMessage(msg: String?) {
        updateDate()
    }

    companion object {
        private const val TAG = "DateViewType4"
    }
}
