package gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.samsung.android.homemode.ui.utils.GestureListener
import com.samsung.android.homemode.ui.utils.GestureListener2
import com.samsung.android.homemode.ui.utils.ScaleListener

/**
 * Turns the board's touch stream into GestureListener calls: swipes, taps and long presses through
 * GestureListener2, pinch through ScaleListener. Nothing is detected until attach.
 */
class GestureChecker {
    var gestureListener: GestureDetector? = null
    var touchTarget: ScaleGestureDetector? = null

    /**
     * Set per event: true while the touch lies on an interactive element, so a tap there is not
     * reported as handled.
     */
    var isBlocked = false

    fun attach(context: Context, listener: GestureListener) {
        gestureListener = GestureDetector(context, GestureListener2(listener, this))
        touchTarget = ScaleGestureDetector(context, ScaleListener(listener))
    }

    fun dispatchTouchEvent(event: MotionEvent, blocked: Boolean) {
        isBlocked = blocked
        touchTarget?.onTouchEvent(event)
        gestureListener?.onTouchEvent(event)
    }
}
