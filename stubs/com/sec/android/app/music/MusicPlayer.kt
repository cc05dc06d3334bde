/*
 * Stand-in for the device's music player app (package com.sec.android.app.music) as the board sees
 * it: the media session it holds while tracks are loaded. The session carries the current track's
 * metadata (media id, title, artist, duration, album art) and a playback state with the transport
 * actions the player supports, and the player carries out the controls the session receives: play,
 * pause, stop, next and previous track (both wrap around the list) and seek. A playing track moves
 * on with the clock. Other requests (custom actions such as a lyrics request) are not answered. The
 * start or a test loads the tracks.
 */
package com.sec.android.app.music

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.SystemClock

class MusicPlayer(context: Context) : MediaSession.Callback() {
    companion object {
        const val PACKAGE = "com.sec.android.app.music"
    }

    class Track(val mediaId: String, val title: String, val artist: String, val duration: Long, val art: Bitmap? = null)

    val session = MediaSession(context, "MusicPlayer")
    val tracks = ArrayList<Track>()
    var index = 0
        private set
    var state = PlaybackState.STATE_NONE
        private set
    private var position = 0L
    private var positionTime = 0L

    init {
        session.setCallback(this)
    }

    val track: Track?
        get() = tracks.getOrNull(index)

    /** Where playback is now: while playing, the stored position plus the time since it was stored. */
    val currentPosition: Long
        get() {
            val moved = if (state == PlaybackState.STATE_PLAYING) SystemClock.elapsedRealtime() - positionTime else 0L
            return (position + moved).coerceAtMost(track?.duration ?: 0L)
        }

    /** Loads [list], makes the session active and shows its first track, playing or paused. */
    fun load(list: List<Track>, play: Boolean) {
        tracks.clear()
        tracks.addAll(list)
        session.isActive = true
        show(0, if (play) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED)
    }

    override fun onPlay() = update(PlaybackState.STATE_PLAYING, currentPosition)

    override fun onPause() = update(PlaybackState.STATE_PAUSED, currentPosition)

    override fun onStop() = update(PlaybackState.STATE_STOPPED, 0L)

    override fun onSkipToNext() {
        if (tracks.isNotEmpty()) show((index + 1) % tracks.size, state)
    }

    override fun onSkipToPrevious() {
        if (tracks.isNotEmpty()) show((index + tracks.size - 1) % tracks.size, state)
    }

    override fun onSeekTo(pos: Long) = update(state, pos.coerceIn(0L, track?.duration ?: 0L))

    private fun show(newIndex: Int, newState: Int) {
        index = newIndex
        val track = track ?: return
        session.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, track.mediaId)
                .putString(MediaMetadata.METADATA_KEY_TITLE, track.title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, track.artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, track.duration)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, track.art)
                .build()
        )
        update(newState, 0L)
    }

    private fun update(newState: Int, newPosition: Long) {
        if (track == null) return
        state = newState
        position = newPosition
        positionTime = SystemClock.elapsedRealtime()
        session.setPlaybackState(
            PlaybackState.Builder()
                .setActions(
                    PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE or
                        PlaybackState.ACTION_STOP or PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SEEK_TO
                )
                .setState(state, position, 1f, positionTime)
                .build()
        )
    }
}
