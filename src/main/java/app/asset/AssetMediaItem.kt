package app.asset

import android.net.Uri
import app.media.FileItem
import java.io.File

/**
 * A picture file of an album: its path (for a cloud item, the path of its cloud thumbnail), its
 * media id, orientation and size. mediaType is 1 for a local file and 3 for a cloud item.
 */
class AssetMediaItem(
    path: String?,
    val mediaId: Long,
    orientation: Int,
    mediaType: Int,
    width: Int,
    height: Int
) : FileItem(path ?: "", mediaId.toString(), mediaType) {
    init {
        uri = Uri.fromFile(File(filePath))
        rotation = orientation
        this.width = width
        this.height = height
    }
}
