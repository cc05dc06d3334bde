/*
 * Drives a ViewPagerContainer from brightness-mode callbacks and page selections. It toggles the
 * container's auto-flip flag and starts or stops the night clock page through the page layout
 * manager. The mode given at construction decides what onPageSelected does. When onModeChanged
 * gets value 2, it hands stopNightClockPage a new handler built for mode 2, which on page
 * selection stops flipping and turns manual brightness mode off.
 */
package com.samsung.android.homemode.ui.pages

import analytics.AppUtils
import app.settings.MultiCallback
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.BrightnessCallback
import app.log.HomeModeLog

class PageLuxHandler(
    private val container: ViewPagerContainer,
    private val mode: Int
) : BrightnessCallback, PageChangeListener {
    override fun onModeChanged(lux: Int) {
        container.apply {
            HomeModeLog.logInfo(
                "ViewPagerContainer",
                "onLuxChanged : $lux"
            )
            // Values other than 0, 1 and 2 change nothing.
            when (lux) {
                1 -> {
                    flipRunning = false
                }

                0 -> {
                    flipRunning = true
                    // The night clock starts only when a handler exists and has no pending
                    // autoFlipRunnable; with a null handler the comparison is false, so nothing
                    // starts.
                    if (handler?.hasCallbacks(autoFlipRunnable) == false) {
                        handler?.removeCallbacks(autoFlipRunnable)

                        pageLayoutManager.startNightClockPage(MultiCallback(6))
                    }
                }

                2 -> {
                    pageLayoutManager.stopNightClockPage(PageLuxHandler(this, 2))
                }
            }
        }
    }

    override fun onPageSelected(page: PageLayout) {
        container.apply {
            when (mode) {
                0 -> {
                    // Inside apply, this is the container, so the container itself is removed as a
                    // listener of its music repository.
                    musicRepository.removePropertyChangeListener(this)
                }
                2 -> {
                    flipRunning = false
                    BrightnessMgrHolder.instance.applyManualBrightnessMode(false)
                    AppUtils.insertSALogWithDetail("110", "1111", "2")
                }
                else -> {
                    flipRunning = false
                    BrightnessMgrHolder.instance.applyManualBrightnessMode(false)
                    AppUtils.insertSALogWithDetail("110", "1111", "2")
                }
            }
        }
    }

}
