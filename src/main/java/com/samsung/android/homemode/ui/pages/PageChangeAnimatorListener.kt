/*
 * Drives both ends of a page-change animation between two PageLayouts in a PageContainerLayout. At
 * start the entering page is added to the container, shown, activated and announced through a
 * local PAGE_CHANGED broadcast carrying its Page. At the end the leaving page is deactivated,
 * hidden and reset to CONTENT mode with its setting layout closed. Each callback wraps its work in
 * a Trace section that it closes before returning.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Trace
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.interfaces.Page

/**
 * Animator listener that manages the animation lifecycle when changing pages.
 * Handles adding the entering view, setting initial visibility, and cleaning up after animation ends.
 */
class PageChangeAnimatorListener(
    val enteringView: PageLayout,
    val containerLayout: PageContainerLayout,
    val leavingView: PageLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        Trace.beginSection("ChangeAnimationStart ${enteringView.page}")
        containerLayout.addPageLayout(enteringView)
        enteringView.visibility = View.VISIBLE
        enteringView.isActivated = true
        leavingView.insertShowEventLog()
        // Broadcast page change event.
        val page: Page = enteringView.page
        val intent = Intent("com.samsung.android.homemode.action.PAGE_CHANGED").apply {
            putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", page)
        }
        LocalBroadcastManager.getInstance(containerLayout.context).sendBroadcast(intent)
        super.onAnimationStart(animation, isReverse)
        Trace.endSection()
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        Trace.beginSection("onAnimationEnd ${enteringView.page}")
        super.onAnimationEnd(animation, isReverse)
        leavingView.isActivated = false
        leavingView.visibility = View.GONE
        leavingView.mode = PageMode.CONTENT
        // The setting layout is nullable; when present its blur is switched off and it is
        // deactivated and hidden together with its page.
        val settingLayout = leavingView.getSettingLayout()
        if (settingLayout != null) {
            leavingView.applyBlurBackground(leavingView.getContentLayout(), settingLayout, false)
            settingLayout.isActivated = false
            settingLayout.visibility = View.GONE
        }
        // Only in test mode is the leaving view removed; otherwise it stays in the container as a
        // GONE child.
        if (FeatureFlags.isTestMode) {
            containerLayout.removeView(leavingView)
        }
        Trace.endSection()
        // Clearing pageAnimator drops the container's reference to this finished animation.
        containerLayout.pageAnimator = null
    }
}
