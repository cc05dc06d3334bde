package homemode.ui.music

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A tap on the lyrics, which scroll over the art, switches back to the art as a tap on the art
 * does.
 */
class LyricsGestureListener(private val view: MusicPlayerView) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return view.views.musicArtLayout.performClick()
    }
}
