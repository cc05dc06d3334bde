package music

import homemode.ui.music.MusicPlayerView

/**
 * Gives the previous and next buttons of a music player view their click listener back, after
 * ClickDispatcher took it away to ignore repeated taps. kind 0 follows previous, 1 next.
 */
class DelayedCommand(private val player: MusicPlayerView, private val kind: Int) : Runnable {
    override fun run() {
        player.setOnClickListener(true)
    }
}
