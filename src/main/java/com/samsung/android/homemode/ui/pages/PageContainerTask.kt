package com.samsung.android.homemode.ui.pages

/**
 * Runnable bound to a container. Mode 0 starts the night clock page, mode 1 removes the swipe help,
 * and any other value reports the swipe to SA.
 */
class PageContainerTask(
    private val container: PageContainerLayout,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> container.startNightClockPage()
            1 -> {
                container.run {
                    // Cancels any pending swipeHelpRunnable before the help view is removed.
                    removeCallbacks(swipeHelpRunnable)
                    swipeHelpView?.let {
                        removeView(it)
                        swipeHelpView = null
                    }
                }
            }

            else -> container.reportSwipeToSA()
        }
    }
}
