package dlsdata

import android.content.Context
import app.log.HomeModeLog
import app.media.AbstractItem
import app.media.FileItem
import com.bumptech.glide.c
import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener
import datasource.AlbumDataSource

/**
 * The lock screen's picture collection (album type 3, picker type DLS). It is available while the
 * dynamic lock screen is on (system setting dls_state). Its pictures belong to the lock screen
 * app's provider, whose protocol this tree does not hold, so it lists no album here.
 */
class DlsDataSource(context: Context) : AlbumDataSource {
    private val context: Context = context.applicationContext
    private var listener: AlbumChangeListener? = null

    override fun getAlbumList(): List<AbstractItem> {
        HomeModeLog.logDebug("DlsDataSource", "getAlbumList, available : ${isAvailable()}")
        return emptyList()
    }

    override fun getMediaItemList(albumData: AbstractItem): List<FileItem> = emptyList()

    override fun setListener(listener: AlbumChangeListener) {
        this.listener = listener
    }

    override fun clearListener() {
        listener = null
    }

    override fun isAvailable(): Boolean = c.isDlsEnabled()

    override fun register() {
    }

    override fun release() {
    }
}
