package homemode.ui.music

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Shows the touches on the lyrics to the view's gesture detector and leaves them to the scroll
 * view as well.
 */
class LyricsTouchListener(private val view: MusicPlayerView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view.gestureDetector?.onTouchEvent(event)
        return false
    }
}
