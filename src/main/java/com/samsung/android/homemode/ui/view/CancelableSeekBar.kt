/*
 * Seek bar that ignores all touch input while disabled and snaps its progress back to the minimum
 * whenever it is disabled. It also keeps its own copy of the latest ACTION_DOWN event in
 * lastDownEvent.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

import app.log.HomeModeLog

class CancelableSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs, 0) {

    var lastDownEvent: MotionEvent? = null
    /**
     * Applies the enabled state now and also hands it to a global layout listener.
     */
    fun setEnabledAfterLayout(enabled: Boolean) {
        isEnabled = enabled
        viewTreeObserver.addOnGlobalLayoutListener(
            SeekBarEnabledListener(this, enabled)
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            progress = min
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning false reports the event as unhandled, so the base SeekBar never sees it.
        if (!isEnabled) {
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            HomeModeLog.logDebug(TAG, "setLastDownEvent")
            // Holds a copy of the most recent ACTION_DOWN event for later use (the framework
            // recycles the dispatched event).
            lastDownEvent?.recycle()
            lastDownEvent = MotionEvent.obtain(event)
        }
        return super.dispatchTouchEvent(event)
    }

    companion object {
        private const val TAG = "CancelableSeekBar"
    }
}
