/*
 * Wraps one shared item row as a FileItem, working out its width, height and rotation in the
 * constructor and choosing which of two paths filePath returns. The dimensions come from sizeInfo
 * when it parses, and otherwise from decoding the content URI. The base class receives itemId and
 * filePath with null mapped to an empty string.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import analytics.AppUtils
import android.content.Context
import android.graphics.BitmapFactory
import app.log.HomeModeLog
import app.media.FileItem
import java.io.FileNotFoundException

/**
 * uriString must be non-null, or the constructor throws. itemId2 and filePath2 are kept apart from
 * the base id and path, and equality checks both sets.
 */
class SharedMediaItem(context: Context, itemId: String?, val itemId2: String, filePath: String?, val filePath2: String, sizeInfo: String, uriString: String?) : FileItem(itemId ?: "", filePath ?: "", 2) {

    private val resolvedFilePath: String

    init {
        // Assigned first because the fallback decode below opens this URI.
        uri = AppUtils.parseUri(uriString!!)

        // sizeInfo holds "key;value;key;value..." pairs
        if (sizeInfo.isNotEmpty()) {
            // Example: "width;1920;height;1080;orientation;90;" drops the trailing empty entry,
            // leaving 6 parts, so width=1920, height=1080 and rotation=90. An odd count is ignored
            // entirely, unknown keys are skipped, and a non-numeric value throws from toInt.
            val size = sizeInfo.split(";").dropLastWhile { it.isEmpty() }
            if (size.size % 2 == 0) {
                for (i in size.indices step 2) {
                    when (size[i]) {
                        "width" -> width = size[i + 1].toInt()
                        "height" -> height = size[i + 1].toInt()
                        "orientation" -> rotation = size[i + 1].toInt()
                    }
                }
            }
        }


        // Runs when either dimension is still 0. Width and height are then taken from opt whether
        // or not the stream opened and decoded.
        if (width == 0 || height == 0) {
            val opt = BitmapFactory.Options()
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opt) }
            } catch (e: FileNotFoundException) {
                HomeModeLog.logError("SharedMediaItem", e.toString())
            } catch (e: NullPointerException) {
                HomeModeLog.logError("SharedMediaItem", e.toString())
            }
            width = opt.outWidth
            height = opt.outHeight
        }

        // The swap applies to dimensions from either source, so in the example above the result is
        // 1080 by 1920.
        if (rotation == 90 || rotation == 270) {
            width = height.also { height = width }
        }

        // Computed once: filePath returns filePath2 when isVideo holds, and the base path
        // otherwise.
        resolvedFilePath = if (isVideo()) filePath2 else super.filePath
    }

    override val filePath: String
        get() = resolvedFilePath

    /**
     * True exactly when filePath2 names a file whose bounds BitmapFactory can read; bounds-only
     * decoding avoids loading pixels. An empty path or any exception gives false.
     */
    override fun isVideo(): Boolean {
            val mediaPath = filePath2

            if (mediaPath.isNotEmpty()) {
                try {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(mediaPath, options)
                    return options.outWidth > 0 && options.outHeight > 0
                } catch (e: Exception) {
                    HomeModeLog.logError("SharedMediaItem", e.toString())
                }
            }

            return false
        }

    override fun equals(other: Any?): Boolean {
        return other is SharedMediaItem && super.equals(other) && itemId2 == other.itemId2 && filePath2 == other.filePath2
    }

    /**
     * Uses only itemId2, which equal items always share, so this stays consistent with equals.
     */
    override fun hashCode(): Int {
        return itemId2.hashCode()
    }
}
