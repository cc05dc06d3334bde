/*
 * Each repository change is routed by property name to one layout update, with its new value cast
 * to the type that update takes.
 */
package homemode.ui.music

import app.log.HomeModeLog
import app.model.CustomActionData
import app.model.LyricsData
import app.model.MusicMetadata
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.ui.widget.music.MusicPlayerLayout
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

/**
 * Hands the changes of the music repository to the music board while it is shown, and its button
 * presses and seeks back to the repository (controller).
 */
class MusicPlayerPresenter : PropertyChangeListener {
    var view: MusicPlayerLayout? = null
    val controller: MusicRepository = MusicRepository.getInstance()

    override fun propertyChange(event: PropertyChangeEvent) {
        // Changes that arrive while no layout is set are dropped, not queued, so a layout set
        // later gets only the changes that follow.
        val layout = view ?: return
        HomeModeLog.logDebug("MusicPlayerPresenter", "propertyChange : ${event.propertyName}")
        // Unknown names do nothing. A null value skips the metadata, lyrics, playback state and
        // progress updates, while a null ProgressValid disables the seekbar.
        when (event.propertyName) {
            "Metadata" -> (event.newValue as MusicMetadata?)?.let { layout.updateMusicData(it) }
            "Lyrics" -> (event.newValue as LyricsData?)?.let { layout.updateLyrics(it) }
            "PlaybackState" -> (event.newValue as Int?)?.let { layout.updateCurrentView(it) }
            "Icon" -> {
                @Suppress("UNCHECKED_CAST")
                val actions = event.newValue as ArrayList<CustomActionData>? ?: ArrayList()
                // A null action list still reaches the layout as an empty list, and a missing
                // package name as an empty string.
                layout.updateCustomActionIcon(controller.packageName ?: "", actions)
            }
            "ProgressValid" -> layout.setSeekbarEnabled(event.newValue as Boolean? == true)
            "Progress" -> (event.newValue as Long?)?.let { layout.updateProgress(it) }
        }
    }
}
