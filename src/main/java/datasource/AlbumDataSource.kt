package datasource

import app.media.AbstractItem
import app.media.FileItem
import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener

/**
 * One source of slideshow albums for PhotoRepository. register starts watching the source and
 * release stops it; changes are reported to the listener. Only sources with a remote side have
 * something to refresh or to sync (showNotification).
 */
interface AlbumDataSource {
    fun getAlbumList(): List<AbstractItem>

    fun getMediaItemList(albumData: AbstractItem): List<FileItem>

    fun setListener(listener: AlbumChangeListener)

    fun clearListener()

    fun isAvailable(): Boolean

    fun register()

    fun release()

    fun refresh() {
    }

    fun showNotification(reqType: Int, groupId: String?) {
    }
}
