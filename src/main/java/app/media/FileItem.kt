/*
 * Base for a media file with a uri, size and rotation. Equality ignores width and height, and
 * hashing uses itemId alone.
 */
package app.media

import android.net.Uri

abstract class FileItem(
    open val filePath: String,
    val itemId: String,
    val kind: Int
) {
    lateinit var uri: Uri
    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0
    override fun equals(other: Any?): Boolean {

        return when {
            other is FileItem -> {
                // Reads uri on both sides, so both files must have uri set or the lateinit access
                // throws.
                if (this.filePath == other.filePath && this.uri == other.uri && this.itemId == other.itemId && this.rotation == other.rotation && this.kind == other.kind)
                    true else
                    false
            }

            else -> {
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Hashes only itemId, which equals also compares, so equal files share a hash.
        return itemId.hashCode()
    }

    open fun isVideo(): Boolean = false
}
