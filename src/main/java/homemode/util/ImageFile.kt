package homemode.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.log.HomeModeLog
import app.memo.data.QueueDrainer
import com.samsung.android.homemode.infra.glide.CacheWriteTask
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * One memo image file in the memo directory. put writes the file and save a temporary copy
 * (written while the board loses focus in edit mode; clear drops it). Writes run one at a time on
 * a background thread; busy is set while one is pending, and listener is told when it ends. Loads
 * and clears run on that thread too, in the order they are asked.
 */
class ImageFile(@JvmField val context: Context, fileName: String) {
    @JvmField
    @Volatile
    var busy = false

    @JvmField
    var listener: QueueDrainer? = null

    private val path = HomeModeUtils.getMemoFilePath(context) + File.separator + fileName
    private val tempPath = "$path.temp"

    private val pending = AtomicInteger()

    fun load(): Bitmap? = writer.submit(Callable {
        synchronized(ImageFile::class.java) {
            if (!File(path).exists()) {
                return@Callable null
            }
            HomeModeLog.logDebug("BitmapDataSource", "load")
            FileInputStream(path).use { BitmapFactory.decodeStream(it) }
        }
    }).get()

    fun put(bitmap: Bitmap?) {
        write(bitmap, path)
    }

    fun save(bitmap: Bitmap?) {
        write(bitmap, tempPath)
    }

    fun clear() {
        writer.execute {
            synchronized(ImageFile::class.java) {
                val file = File(tempPath)
                if (file.exists() && !file.delete()) {
                    HomeModeLog.logError("BitmapDataSource", "clear - failed to delete : $file")
                }
            }
        }
    }

    private fun write(bitmap: Bitmap?, target: String) {
        synchronized(pending) {
            pending.incrementAndGet()
            busy = true
        }
        writer.execute {
            CacheWriteTask(this, bitmap, 1, target).run()
            synchronized(pending) {
                if (pending.decrementAndGet() == 0) busy = false
            }
            // Told on the main thread: a load waits for this thread while holding the memo holder.
            context.mainExecutor.execute { listener?.drain() }
        }
    }

    companion object {
        private val writer = Executors.newSingleThreadExecutor()
    }
}
