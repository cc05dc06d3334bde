/*
 * Base for media items tied to a FileItem. Two items are equal only when their ids, path, order,
 * version, file and the overridable isDeletable result all match.
 */
package app.media

abstract class AbstractItem(
    val id: Long,
    val itemId: String,
    val filePath: String,
    val folderName: String,
    val sortOrder: Int,
    val file: FileItem
) {

    /**
     * Not part of equals or hashCode, so items that differ only in label compare equal.
     */
    var label: String? = null
    var version: Int = 0
    
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AbstractItem -> ((this.filePath == other.filePath) && (this.id == other.id) && (this.sortOrder == other.sortOrder) && (this.itemId == other.itemId) && this.version == other.version && this.file == other.file) && (this.isDeletable() == other.isDeletable())
            else -> {
                return false
            }
        }
    }

    open fun isDeletable(): Boolean = false

    override fun hashCode(): Int {
        // Joins the sum id+version with itemId: id 5, version 2 and itemId "x" give "7x". Every
        // field used here is also compared in equals, so equal items hash alike.
        return "${this.id + this.version}${this.itemId}".hashCode()
    }
}
