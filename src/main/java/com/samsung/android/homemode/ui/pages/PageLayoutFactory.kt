/*
 * Creates the layout object for a given page type, timing and tracing the creation. The when
 * covers every Page value and runs as an expression. The finally block logs the elapsed time and
 * closes the trace section even if a constructor or inflation throws, which keeps beginSection and
 * endSection paired on this thread.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.Page

object PageLayoutFactory {
    fun createPage(context: Context, page: Page): PageLayout {
        HomeModeLog.logDebug(TAG, "create - type : $page")
        Trace.beginSection("$page create")
        val startTime: Long = SystemClock.elapsedRealtime()
        val pageLayout: PageLayout = try {
            when (page) {
                Page.DailyInfoPage -> {
                    DailyInfoPageLayout(context, page)
                }
                Page.SlideShowPage -> {
                    SlideShowPage(context, page)
                }
                Page.MemoPage -> {
                    MemoPage(context, page)
                }
                Page.MusicPage -> {
                    MusicPlayerPage(context, page)
                }
                // These two pages are inflated here, and their content fields are set right after
                // construction, so those fields are ready before the caller receives the page.
                Page.BrateLorPage -> {
                    BrateLorPageLayout(context, page).apply {
                        View.inflate(context, Layout.contents_bratelor, this)
                        brateLorLayout = requireViewById(ViewIds.bratelor_view)
                    }
                }
                Page.NightClockPage -> {
                    NightClockPage(context, page).apply {
                        View.inflate(context, Layout.contents_night_clock, this)
                        // findViewById returns null if the layout lacks this id, whereas
                        // requireViewById above throws.
                        nightClockLayout = findViewById<ViewGroup>(ViewIds.night_clock_layout)
                    }
                }
            }
        } finally {
            val time: Long = SystemClock.elapsedRealtime() - startTime
            HomeModeLog.logInfo(TAG, "$page create + $time")
            Trace.endSection()
        }
        return pageLayout
    }

    private const val TAG = "PageLayoutFactory"
}
