/*
 * Shows a swipe hint made of a left and a right indication image that blink while the view is
 * attached to a window. The layout is inflated into this FrameLayout at construction, both images
 * are required, and they are kept in a MultiTypeHolder. Attaching starts a fresh AnimatorSet that
 * runs the same animator resource on two holder entries together. Detaching cancels the set if it
 * is still running.
 */
package com.samsung.android.homemode.ui.view

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.dispatch.MultiTypeHolder
import app.log.HomeModeLog
import app.resources.AnimatorIds
import app.resources.Layout
import app.resources.ViewIds

class SwipeHelpGuideView(context: Context) : FrameLayout(context) {

    private var blinkAnimator: AnimatorSet? = null
    private val binding: MultiTypeHolder

    init {
        LayoutInflater.from(context).inflate(Layout.swipe_guide, this)
        // A missing image is a layout error, so construction fails with the resource name instead
        // of going on with a null view.
        val leftIndication = ViewBindings.findChildViewById<ImageView>(this, ViewIds.swipe_guide_indication_left)
            ?: throw NullPointerException("Missing required view with ID: "
                    + resources.getResourceName(ViewIds.swipe_guide_indication_left))
        val rightIndication = ViewBindings.findChildViewById<ImageView>(this, ViewIds.swipe_guide_indication_right)
            ?: throw NullPointerException("Missing required view with ID: "
                    + resources.getResourceName(ViewIds.swipe_guide_indication_right))
        binding = MultiTypeHolder(this, leftIndication, 20, rightIndication)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logDebug("SwipeHelpGuideView", "startBlinking")
        // A new set is built on every attach, because a detach may cancel and drop the previous
        // one.
        blinkAnimator = AnimatorSet().apply {
            // Each loadAnimator call returns a separate animator instance, so the two targets
            // animate independently but start at the same moment.
            playTogether(
                AnimatorInflater.loadAnimator(context, AnimatorIds.swipe_guide_animator).apply { setTarget(binding.tertiary) },
                AnimatorInflater.loadAnimator(context, AnimatorIds.swipe_guide_animator).apply { setTarget(binding.primary) })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logDebug("SwipeHelpGuideView", "stopBlinking")
        blinkAnimator?.let {
            // The set is cancelled and cleared only while it is running; a finished set stays
            // referenced until the next attach replaces it.
            if (it.isRunning) {
                blinkAnimator?.cancel()
                blinkAnimator = null
            }
        }
        super.onDetachedFromWindow()
    }
}
