/*
 * Tracks which page is on top. Pages added straight into container act as overlays above the
 * ViewPager2 pages, and topMostPageLayout prefers the first of them. Showing a page means
 * preparing it once, then notifying the constructor callback, a local broadcast and an optional
 * PageChangeListener, in that order. isActivated marks a prepared page: starting the night clock
 * clears it on the previous top page, so that page is prepared anew when the overlay is removed
 * and it is shown again.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.log.HomeModeLog
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.utils.RoundedOutlineProvider
import com.samsung.android.homemode.ui.utils.findPageView

class PageLayoutManager(
    val viewPager: ViewPager2, container: FrameLayout,
    val pageChangedListener: (PageLayout?) -> Unit,
) {
    /**
     * Used for the outline only when a page is prepared, so changing it does not affect pages
     * already prepared.
     */
    var cornerRadius = 0f

    val container: ViewGroup = container

    val topMostPageLayout: PageLayout?
        get() {
            return container.children
                .filterIsInstance<PageLayout>()
                .firstOrNull()
                ?: getPageAt(viewPager.currentItem)
        }

    /**
     * Returns null when no view holder is laid out at that position, such as a page not yet bound
     * or already recycled. PageLayout is checked first because a PageLayout is also a ViewGroup.
     * The ViewGroup case covers the adapter's wrapping frame and takes the first child for which
     * findPageView gives a non-null result.
     */
    fun getPageAt(position: Int): PageLayout? {
        // ViewPager2 keeps its pages in the RecyclerView that is its only child.
        val holder = (viewPager.getChildAt(0) as RecyclerView).findViewHolderForLayoutPosition(position)
            ?: return null
        return when (val view = holder.itemView) {
            is PageLayout -> view
            is ViewGroup -> view.children
                .mapNotNull { findPageView(it) }
                .firstOrNull() as PageLayout?
            else -> null
        }
    }

    fun preparePage(pageLayout: PageLayout) {
        HomeModeLog.logInfo(TAG, "preparePage : ${pageLayout.page}")
        // Already activated pages are skipped, so a repeated call does not reset the outline or
        // theme.
        if (!pageLayout.isActivated) {
            pageLayout.outlineProvider = RoundedOutlineProvider(cornerRadius)
            pageLayout.isActivated = true
            pageLayout.onLayerChanged(pageLayout.resources.configuration.orientation)
            pageLayout.applyTheme(pageLayout.context.theme)
        }
    }

    fun startNightClockPage(pageChangeListener: PageChangeListener?) {
        HomeModeLog.logInfo(TAG, "startNightClockPage")
        val newLayout: PageLayout = PageLayoutFactory.createPage(
            container.context, Page.NightClockPage
        )
        // Deactivating the current top page lets preparePage set it up again when it returns to
        // the top.
        topMostPageLayout?.let {
            if (it.isActivated) {
                it.isActivated = false
            }
        }
        container.addView(newLayout)
        showPage(newLayout, pageChangeListener)
    }

    fun showPage(layout: PageLayout, pageChangeListener: PageChangeListener?) {
        preparePage(layout)
        pageChangedListener.invoke(layout)
        LocalBroadcastManager.getInstance(layout.context).sendBroadcast(
            Intent("com.samsung.android.homemode.action.PAGE_CHANGED").apply {
                putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", layout.page)
            }
        )
        pageChangeListener?.onPageSelected(layout)
    }

    fun stopMusicPage(pageChangeListener: PageChangeListener?) {
        HomeModeLog.logInfo(TAG, "stopMusicPage")
        // Removes only the first music page overlay; if there is none, nothing is shown. The new
        // top is then another overlay if one exists, otherwise the pager's current page.
        container.children
            .filterIsInstance<PageLayout>()
            .find { it.page == Page.MusicPage }
            ?.let {
                container.removeView(it)
                topMostPageLayout?.let { pageLayout ->
                    showPage(pageLayout, pageChangeListener)
                }
            }
    }

    fun stopNightClockPage(pageChangeListener: PageChangeListener?) {
        HomeModeLog.logInfo(TAG, "stopNightClockPage")
        container.children
            .filterIsInstance<PageLayout>()
            .find { it.page == Page.NightClockPage }
            ?.let {
                container.removeView(it)
                topMostPageLayout?.let { pageLayout ->
                    showPage(pageLayout, pageChangeListener)
                }
            }
    }

    companion object {
        private const val TAG = "PageLayoutManager"
    }
}
