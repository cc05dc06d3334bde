/*
 * Shows today's date in a text view inside a drawn stroke, keeps the text current while it is
 * shown, and takes the page off screen after a while. Showing formats the date and starts
 * listening for date and time-zone broadcasts. It then either fades the text in while the stroke
 * draws, with the stroke end starting a fade-out whose end reports onComplete, or shows everything
 * at once and hides after 20 seconds through autoHideTask. Each hide path stops listening and
 * clears callback, so only the path still running reports completion.
 */
package com.samsung.android.homemode.ui.widget.clock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.TextView

import base.BaseModel

import java.util.Calendar

import logging.Logger

import receiver.DateBroadcastHelper

import com.samsung.android.homemode.R

import util.DateFormatter

/**
 * Date clock page for Seq type 4.
 */
class DateViewType4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseModel(context, attrs, defStyleAttr), DateBroadcastHelper.Listener {

    private val interpolator = AnimationUtils.loadInterpolator(context, R.anim.sine_in_out_33)
    private val dateText: TextView
    private val strokeView: DateStrokeViewType4
    /**
     * Handed to the stroke animation so that fading out begins only once the stroke has finished.
     */
    private val onStrokeEnd = Callback {
        startHideAnimator()
    }

    private lateinit var showAnimator: Animator
    private lateinit var hideAnimator: Animator

    private val autoHideTask = Runnable {
        completeHide()
    }

    /**
     * Saved by the show methods and cleared by both hide methods before anything that could end an
     * animator.
     */
    private var callback: Callback? = null

    init {
        inflate(context, R.layout.page_date_type4, this)
        // requireViewById throws if the layout lacks the id, so a mismatched layout fails here
        // rather than later.
        dateText = requireViewById(R.id.date_text)
        strokeView = requireViewById(R.id.stroke_view)
        initAnimators()
    }

    private fun startHideAnimator() {
        hideAnimator.start()
    }

    override fun applyState(orientation: Int) {
        strokeView.applyState(orientation)
    }

    override fun initAnimation() {
        Logger.e("DateViewType4", "initAnimation")
        dateText.alpha = 0f
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // Only a theme that defines dateType4Theme changes the text colour; otherwise the current
        // colour stays and only the date and stroke are refreshed.
        if (theme.resolveAttribute(R.attr.dateType4Theme, typedValue, true)) {
            val type4Array =
                context.obtainStyledAttributes(typedValue.resourceId, R.styleable.DateViewType4)
            // Falls back to the light text colour when the style leaves dateTextColor unset.
            val textColor =
                type4Array.getColor(
                    R.styleable.DateViewType4_dateTextColor,
                    context.getColor(R.color.date_type4_text_color_light)
                )
            // Safe to recycle here because the colour has already been copied into textColor.
            type4Array.recycle()
            dateText.setTextColor(textColor)
        }
        // Reformats the date so that a theme change also refreshes the text.
        updateDate()
        strokeView.applyTheme(theme)
    }

    override fun showContentWithAnimation(callback: Callback?) {
        Logger.e("DateViewType4", "showContentWithAnimation")
        this.callback = callback
        // Refreshed before the fade-in so that a date left over from an earlier showing is never
        // faded in.
        updateDate()
        showAnimator.start()
        strokeView.startStrokeAnimation(onStrokeEnd)
        // Each register here is matched by an unregister in both hide methods and at the end of
        // the fade-out.
        registerDateReceiver()
    }

    override fun showContentWithoutAnimation(callback: Callback?) {
        Logger.e("DateViewType4", "showContentWithoutAnimation")
        this.callback = callback
        updateDate()
        dateText.alpha = 1f
        strokeView.showStrokeWithoutAnimation()
        strokeView.alpha = 1f
        // 20000 ms keeps the date up for 20 s before completeHide reports completion and hides it.
        postDelayed(autoHideTask, 20000)
        registerDateReceiver()
    }

    override fun hideContentWithAnimation() {
        Logger.e("DateViewType4", "hideContentWithAnimation")
        removeCallbacks(autoHideTask)
        // Cleared before cancelling, because cancelling a running hideAnimator delivers its end
        // event, and that listener calls callback.
        callback = null
        showAnimator.cancel()
        hideAnimator.cancel()
        strokeView.stopStrokeAnimation()
        unregisterDateReceiver()
    }

    override fun hideContentWithoutAnimation() {
        Logger.e("DateViewType4", "hideContentWithoutAnimation")
        removeCallbacks(autoHideTask)
        callback = null
        dateText.alpha = 0f
        strokeView.alpha = 0f
        unregisterDateReceiver()
    }

    private fun createFadeAnimator(
        view: View,
        startAlpha: Float,
        endAlpha: Float,
        interpolator: Interpolator,
    ) = ObjectAnimator.ofFloat(
        view, View.ALPHA, startAlpha, endAlpha,
    ).apply {
        duration = FADE_DURATION
        this.interpolator = interpolator
    }

    private fun completeHide() {
        // Reports before hideContentWithoutAnimation sets callback to null.
        callback?.onComplete()
        hideContentWithoutAnimation()
    }

    override fun onActionReceived(action: String) {
        // Every received action is handled the same way, by reformatting the current date.
        updateDate()
    }

    private fun updateDate() {
        // Calendar.getInstance() reads the current time in the default time zone, so after a
        // time-zone broadcast the text shows the date in the new zone.
        dateText.text = DateFormatter.formatDate(Calendar.getInstance())
    }

    private fun initAnimators() {
        showAnimator =
            createFadeAnimator(dateText, 0f, 1f, interpolator).apply {
                startDelay = FADE_START_DELAY
            }

        hideAnimator = createFadeAnimator(
            dateText,
            1f,
            0f,
            interpolator,
        ).apply {
            startDelay = FADE_START_DELAY
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(
                    animation: Animator,
                    isReverse: Boolean,
                ) {
                    // Stops listening once the automatic fade-out ends, because the text is no
                    // longer visible.
                    unregisterDateReceiver()
                    callback?.onComplete()
                }
            })
        }
    }

    private fun registerDateReceiver() {
        // Listening for these two actions makes the text follow both a new day and a change of
        // time zone.
        DateBroadcastHelper.register(
            context, this, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED
        )
    }

    private fun unregisterDateReceiver() {
        DateBroadcastHelper.unregister(context, this)
    }

    companion object {
        /**
         * A 510 ms start delay plus a 500 ms fade means the text is fully shown 1010 ms after
         * start() and fully gone 1010 ms after the stroke ends.
         */
        private const val FADE_DURATION = 500L
        private const val FADE_START_DELAY = 510L
    }
}
