/*
 * Carries the music page's views: the art and background images, the title, artist, app name and
 * lyrics texts, the progress seek bar with elapsed and total time, the play, pause, previous and
 * next controls, and two custom buttons, each with an image. The caller finds every view; this
 * class only returns them as typed fields.
 */
package app.home.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.StrokedNumberTextView
import com.samsung.android.homemode.ui.view.UnClickableImageView

/**
 * View binding of page_music. MusicPlayerView looks the views up and builds it.
 */
class MusicPlayerBinding(
    private val rootView: View,
    val custom0: FrameLayout,
    val custom1: FrameLayout,
    val duration: StrokedNumberTextView,
    val elapsedTime: StrokedNumberTextView,
    val imageCustom0: UnClickableImageView,
    val imageCustom1: UnClickableImageView,
    val musicAppName: TextView,
    val musicArt: ImageView,
    val musicArtLayout: FrameLayout,
    val musicArtist: TextView,
    val musicBackground: ImageView,
    val musicDataLayout: LinearLayout,
    val musicLyrics: TextView,
    val musicLyricsScrollView: ScrollView,
    val musicMovingLayout: ConstraintLayout,
    val musicProgress: SeslSeekBar,
    val musicTitle: TextView,
    val next: FrameLayout,
    val pause: FrameLayout,
    val play: FrameLayout,
    val previous: FrameLayout
) : ViewBinding {
    /**
     * The root is a plain View, and no public field exposes it.
     */
    override fun getRoot(): View = rootView
}
