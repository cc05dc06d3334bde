package homemode.ui.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Visibility steps of the music player view's fades: 0 the view fading in (shown at the start,
 * previous and next answer again at the end), 1 the view fading out (previous and next stop at
 * the start, gone at the end), 2 the art coming back over the lyrics, 3 the lyrics coming over the
 * art.
 */
class ActionCallback(private val view: MusicPlayerView, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> view.visibility = View.VISIBLE
            1 -> view.setOnClickListener(false)
            2 -> view.views.musicArt.visibility = View.VISIBLE
            else -> view.views.musicLyrics.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> view.setOnClickListener(true)
            1 -> view.visibility = View.GONE
            2 -> view.views.musicLyrics.visibility = View.GONE
            else -> view.views.musicArt.visibility = View.GONE
        }
    }
}
