package music

import com.samsung.android.homemode.ui.widget.music.MusicPlayerLayout

/**
 * What a music player view reports its button presses and seeks to: the music board, whose
 * presenter passes them to the music repository (see ClickDispatcher 8 and
 * MusicPlayerView.onStopTrackingTouch).
 */
class MusicControlListener(val musicPlayerLayout: MusicPlayerLayout)
