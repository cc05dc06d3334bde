/*
 * Turns broadcast actions into page changes on a ViewPagerContainer. It shows or stops the music
 * and night-clock pages, turns user swiping off and back on around memo editing, and returns the
 * top page from setting to content mode. A null intent or action is ignored, and so is any action
 * not listed; all work goes through pageContainer and its pageLayoutManager.
 */
package com.samsung.android.homemode.ui.pages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.log.HomeModeLog
import app.settings.MultiCallback

class PageBroadcastReceiver(
    val pageContainer: ViewPagerContainer,
    val pageHost: ViewPagerContainer,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action?.also { action ->
            HomeModeLog.logInfo("ViewPagerContainer", "onReceive : $action")
            with(pageContainer) {
                when (action) {
                    "com.samsung.android.homemode.action.SHOW_MUSIC_BOARD" -> {
                        showMusicPage()
                    }
                    "com.samsung.android.homemode.action.HIDE_MUSIC_BOARD" -> {
                        // Once the music page is stopped, the container stops watching playback
                        // (PageLuxHandler mode 0).
                        pageLayoutManager.stopMusicPage(PageLuxHandler(pageContainer, 0))
                    }
                    "com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED" -> {
                        (binding.target as ViewPager2).isUserInputEnabled = false
                    }
                    "com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED" -> {
                        (binding.target as ViewPager2).isUserInputEnabled = true
                        // When memo editing ends, swiping is turned back on and the auto-flip
                        // timer restarts. Any pending autoFlipRunnable is removed first, so only
                        // one stays queued, and it is then posted to run in 5000 ms; if handler is
                        // null, nothing is scheduled.
                        handler?.apply {
                            autoFlipRunnable.also {
                                removeCallbacks(it)
                                postDelayed(it, 5000L)
                            }
                        }
                    }
                    "com.samsung.android.homemode.action.FINISH_PAGE_SETTING" -> {
                        // Only the topmost page is checked, and it is switched only when it is in
                        // SETTING mode; a null top page or any other mode leaves it unchanged.
                        pageLayoutManager.topMostPageLayout?.also {
                            if (it.mode == PageMode.SETTING) {
                                it.changeMode(PageMode.CONTENT)
                            }
                        }
                    }
                    "com.samsung.android.homemode.action.SHOW_NIGHT_CLOCK" -> {
                        pageLayoutManager.startNightClockPage(MultiCallback(7))
                    }
                    "com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK" -> {
                        // Stopping the night clock passes a PageLuxHandler with mode 3, where
                        // stopping the music page above passes mode 0.
                        pageLayoutManager.stopNightClockPage(PageLuxHandler(pageContainer, 3))
                    }
                }
            }
        }
    }
}
