/*
 * Drives a page's switch between its content and settings modes through an animator's start and
 * end. At start it sets an intermediate ZOOM_OUT or ZOOM_IN mode and prepares the group being
 * revealed. At end it commits targetMode and deactivates or hides the group no longer shown.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.log.HomeModeLog

class PageModeAnimatorListener(
    private val controller: PageLayout, private val targetMode: PageMode,
    private val contentGroup: ViewGroup,
    private val pageGroup: ViewGroup,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        HomeModeLog.logInfo(
            controller.page.type,
            "changeMode onAnimationStart"
        )
        // Entering SETTING shows, activates and blurs behind the content group and marks ZOOM_OUT;
        // any other target activates the page group and marks ZOOM_IN.
        val nextMode = if (targetMode == PageMode.SETTING) {
            contentGroup.isActivated = true
            contentGroup.visibility = View.VISIBLE
            controller.applyBlurBackground(pageGroup, contentGroup, true)
            PageMode.ZOOM_OUT
        } else {
            pageGroup.isActivated = true
            PageMode.ZOOM_IN
        }
        controller.mode = nextMode
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        HomeModeLog.logInfo(
            controller.page.type,
            "changeMode onAnimationEnd " + controller.mode
        )

        // targetMode is committed first; SETTING deactivates the page group, CONTENT removes the
        // blur and hides the content group, and other modes only set the mode.
        controller.mode = targetMode
        if (targetMode == PageMode.SETTING) {
            pageGroup.isActivated = false
        } else if (targetMode == PageMode.CONTENT) {
            controller.applyBlurBackground(pageGroup, contentGroup, false)
            contentGroup.isActivated = false
            contentGroup.visibility = View.GONE
        }
    }
}
