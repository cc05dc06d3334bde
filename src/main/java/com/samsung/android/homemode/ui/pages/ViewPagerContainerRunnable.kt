package com.samsung.android.homemode.ui.pages

import android.view.View
import app.settings.MultiCallback

/**
 * Mode 0 starts the night clock only while flipRunning is set, so a run after flipping stopped
 * does nothing. Other modes hide the dots indicator.
 */
class ViewPagerContainerRunnable(
    private val container: ViewPagerContainer,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                container.apply {
                    if (flipRunning) {
                        pageLayoutManager.startNightClockPage(MultiCallback(5))
                    }
                }
            }
            else -> {
                container.apply {
                    (binding.source as View).visibility = View.GONE
                }
            }
        }
    }
}
