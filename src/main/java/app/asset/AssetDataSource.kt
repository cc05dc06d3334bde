package app.asset

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.log.HomeModeLog
import app.media.AbstractItem
import app.media.FileItem
import app.resources.Strings
import com.samsung.android.homemode.external.repository.photo.AlbumChangeListener
import datasource.AlbumDataSource

/**
 * The default album (album type 0): the pictures bundled at the top of the app's assets. Its items
 * have kind 0, so they are decoded from the assets and skip face detection. The album never
 * changes, so there is nothing to watch.
 */
class AssetDataSource(context: Context) : AlbumDataSource {
    private val context: Context = context.applicationContext
    private var listener: AlbumChangeListener? = null

    override fun getAlbumList(): List<AbstractItem> {
        val items = getAssetItems()
        if (items.isEmpty()) {
            return emptyList()
        }
        return listOf(DefaultAlbum(context.getString(Strings.app_name), items.size, items[0]))
    }

    override fun getMediaItemList(albumData: AbstractItem): List<FileItem> = getAssetItems()

    override fun setListener(listener: AlbumChangeListener) {
        this.listener = listener
    }

    override fun clearListener() {
        listener = null
    }

    override fun isAvailable(): Boolean = true

    override fun register() {
    }

    override fun release() {
    }

    private fun getAssetItems(): List<FileItem> {
        val names = try {
            // Only the files at the top of the assets, as a device lists them (no folders).
            context.assets.list("")?.filter { name -> '/' !in name && IMAGE_EXTENSIONS.any { name.endsWith(it, true) } }.orEmpty()
        } catch (e: Exception) {
            HomeModeLog.logError("AssetDataSource", e.toString())
            emptyList()
        }
        return names.sorted().map { AssetItem(context, it) }
    }

    /** One bundled picture; its size is read from the asset. */
    private class AssetItem(context: Context, name: String) : FileItem(name, name, 0) {
        init {
            uri = Uri.parse("file:///android_asset/$name")
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            try {
                context.assets.open(name).use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                HomeModeLog.logError("AssetDataSource", e.toString())
            }
            width = options.outWidth
            height = options.outHeight
        }
    }

    private class DefaultAlbum(name: String, count: Int, cover: FileItem) :
        AbstractItem(0L, DEFAULT_ALBUM_ID, cover.filePath, name, count, cover)

    companion object {
        private const val DEFAULT_ALBUM_ID = "default"
        private val IMAGE_EXTENSIONS = listOf(".jpg", ".jpeg", ".png", ".webp")
    }
}
