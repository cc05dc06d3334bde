package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import app.bratelor.device.BrateLorDeviceAdapter
import app.log.HomeModeLog

/**
 * Turns the pages of the BrateLor device list while animations are on: 4000 ms after start() the
 * list fades out, the adapter shows its next page, the list fades in, and the next turn is
 * scheduled. A touch pauses the running fade (TouchListener) and resume() lets it go on.
 */
class DeviceListPageTurner(val targetView: View, private val adapter: BrateLorDeviceAdapter) {
    @JvmField
    var showAnimator: ObjectAnimator? = null
    @JvmField
    var hideAnimator: ObjectAnimator? = null
    private val handler = Handler(Looper.getMainLooper())
    private val turnPageRunnable = Runnable { hide() }

    fun start() {
        handler.removeCallbacks(turnPageRunnable)
        handler.postDelayed(turnPageRunnable, PAGE_INTERVAL)
    }

    /**
     * Cancels a scheduled turn and any fade, and leaves the list fully visible.
     */
    fun stop() {
        handler.removeCallbacks(turnPageRunnable)
        hideAnimator?.let {
            hideAnimator = null
            it.cancel()
        }
        showAnimator?.let {
            showAnimator = null
            it.cancel()
        }
        targetView.alpha = 1.0f
    }

    fun resume() {
        hideAnimator?.takeIf { it.isPaused }?.resume()
        showAnimator?.takeIf { it.isPaused }?.resume()
    }

    private fun hide() {
        HomeModeLog.logDebug(TAG, "turn page")
        hideAnimator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1.0f, 0.0f).setDuration(FADE_DURATION).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled fade was dropped by stop(), which also restored the alpha.
                    if (hideAnimator === animation) {
                        hideAnimator = null
                        adapter.updateShowingList(true)
                        show()
                    }
                }
            })
            start()
        }
    }

    private fun show() {
        showAnimator = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0.0f, 1.0f).setDuration(FADE_DURATION).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (showAnimator === animation) {
                        showAnimator = null
                        this@DeviceListPageTurner.start()
                    }
                }
            })
            start()
        }
    }

    companion object {
        private const val TAG = "BrateLorDeviceAdapter"
        private const val PAGE_INTERVAL = 4000L
        private const val FADE_DURATION = 300L
    }
}
