/*
 * Runnable that writes image or memo data to files, picking its job from type. For type 1, source
 * is an ImageFile, data a Bitmap and extra the target path: a usable bitmap is saved as PNG, and
 * otherwise any existing file at the path is deleted. For any other type except 0, source is a
 * LiveMemoFile, data the path and extra a LiveMemoData written by Java serialization. Each file
 * job holds a lock on its file class, and IOExceptions in these jobs are logged, not thrown.
 */
package com.samsung.android.homemode.infra.glide

import android.graphics.Bitmap
import com.samsung.android.homemode.entity.memo.LiveMemoData
import homemode.util.HomeModeUtils
import homemode.util.ImageFile
import homemode.util.LiveMemoFile
import app.log.HomeModeLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class CacheWriteTask(

    private val source: Any,
    private val data: Any?,
    private val type: Int,
    private val extra: Any?

) : Runnable {

    override fun run() {
        when (type) {
            TYPE_DRAWABLE -> {
            }

            TYPE_BITMAP -> {
                val imageFile = source as ImageFile
                val bitmap = data as Bitmap?
                val path = extra as String
                // Locking on ImageFile's class object makes bitmap writes from all tasks run one
                // at a time across every path, so two tasks never write the same temp file
                // together.
                synchronized(ImageFile::class.java) {
                    // A null or recycled bitmap cannot be compressed, so it is treated as a
                    // request to remove the cached file instead.
                    if (bitmap != null && !bitmap.isRecycled) {
                        // Nothing is written if makeMemoDir reports false.
                        if (HomeModeUtils.makeMemoDir(imageFile.context)) {
                            // The PNG goes to the path plus "_" first and is then renamed onto the
                            // path; for example, /x/memo.png is first written as /x/memo.png_.
                            val tmpFile = File("${path}_")
                            try {
                                FileOutputStream(tmpFile).use {
                                    // PNG is lossless, so the quality value 100 does not change
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                    HomeModeLog.logInfo("BitmapDataSource", "file save finish.")
                                    if (tmpFile.renameTo(File(path))) {
                                        HomeModeLog.logInfo("BitmapDataSource", "file rename finish.")
                                    }
                                }
                            } catch (e1: IOException) {
                                // If the temp-file write throws, the bitmap is compressed straight
                                // onto the final path as a second try.
                                HomeModeLog.logError("BitmapDataSource", e1.toString())
                                val file = File(path)
                                try {
                                    FileOutputStream(file).use {
                                        HomeModeLog.logInfo("BitmapDataSource", "try saving the file directly.(IOException)")
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                    }
                                } catch (e2: IOException) {
                                    HomeModeLog.logError("BitmapDataSource", e2.toString())
                                }
                            }
                        }
                    } else {
                        val file = File(path)
                        if (file.exists() && !file.delete()) {
                            HomeModeLog.logError("BitmapDataSource", "saveData - failed to delete : $file")
                        }
                    }
                }
            }

            else -> {
                val liveMemoFile = source as LiveMemoFile
                val path = data as String
                val data = extra as LiveMemoData
                // Memo writes share one lock on LiveMemoFile's class, separate from the bitmap
                // lock.
                synchronized(LiveMemoFile::class.java) {
                    if (HomeModeUtils.makeMemoDir(liveMemoFile.context)) {
                        val file = File(path)
                        try {
                            // Closing the nested use blocks flushes the ObjectOutputStream through
                            // the buffer into the file.
                            FileOutputStream(file).use { fileStream ->
                                BufferedOutputStream(fileStream).use { outputStream ->
                                    ObjectOutputStream(outputStream).use {
                                        it.writeObject(data)
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            HomeModeLog.logError("LiveMemoDataSource", "putData, $e")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TYPE_DRAWABLE = 0
        private const val TYPE_BITMAP = 1
    }
}
