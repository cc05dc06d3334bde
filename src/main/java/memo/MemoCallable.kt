/*
 * Saves a memo snapshot's bitmap into the shared image collection through MediaStore. call picks
 * the work by kind. saveAsImage inserts a pending row, streams the PNG into it, and then either
 * publishes the row or deletes it.
 */
package memo

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import app.callback.MemoSnapshot
import app.log.HomeModeLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Memo work run off the main thread; kind 1 saves a MemoSnapshot's bitmap as a PNG in the shared
 * pictures, under MemoSnapshot.saveFolder, and answers whether it was written.
 */
class MemoCallable(val kind: Int, val data: Any) : Callable<Boolean> {
    override fun call(): Boolean {
        return when (kind) {
            1 -> saveAsImage(data as MemoSnapshot)
            else -> false
        }
    }

    private fun saveAsImage(snapshot: MemoSnapshot): Boolean {
        // A snapshot without a context or a bitmap returns false before any row is inserted.
        val context = snapshot.context ?: return false
        val bitmap = snapshot.bitmap ?: return false
        // The name carries the current time to the second, and Locale.US keeps its digits ASCII
        // whatever the device locale.
        val fileName = "Memo_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".png"
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, MemoSnapshot.saveFolder)
            // Hidden from other apps until the bytes are written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // A null uri means no row was created, so there is nothing to delete.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val written = try {
            // Written is false when no stream opens or compress fails; the quality value is
            // ignored for lossless PNG.
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        } catch (e: Exception) {
            HomeModeLog.logError("SaveMemoAsImageTask", e.toString())
            false
        }
        // A failed write deletes the pending row, so no empty entry is left behind.
        if (!written) {
            resolver.delete(uri, null, null)
            return false
        }
        // Clearing the values first makes the update touch only IS_PENDING, which publishes the
        // image.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }
}
