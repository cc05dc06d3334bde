package homemode.util

import android.content.Context
import app.log.HomeModeLog
import app.memo.data.QueueDrainer
import com.samsung.android.homemode.entity.memo.LiveMemoData
import com.samsung.android.homemode.infra.glide.CacheWriteTask
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The live memo (the recorded strokes) in the memo directory, stored by Java serialization. save
 * writes the file and saveTemp a temporary copy, which clear drops; delete removes the file.
 * Writes run one at a time on a background thread; busy is set while one is pending, and listener
 * is told when it ends. Loads and removals run on that thread too, in the order they are asked.
 */
class LiveMemoFile(@JvmField val context: Context, fileName: String) {
    @JvmField
    @Volatile
    var busy = false

    @JvmField
    var listener: QueueDrainer? = null

    private val path = HomeModeUtils.getMemoFilePath(context) + File.separator + fileName
    private val tempPath = "$path.temp"

    private val pending = AtomicInteger()

    /** An empty live memo when none is stored or it cannot be read; its readers expect one. */
    fun load(): LiveMemoData? = writer.submit(Callable {
        synchronized(LiveMemoFile::class.java) {
            val file = File(path)
            if (!file.exists()) {
                return@Callable LiveMemoData()
            }
            try {
                MemoObjectInputStream(BufferedInputStream(FileInputStream(file))).use {
                    it.readObject() as LiveMemoData?
                }
            } catch (e: Exception) {
                HomeModeLog.logError("LiveMemoDataSource", "getData, $e")
                LiveMemoData()
            }
        }
    }).get()

    fun save(data: LiveMemoData) {
        write(data, path)
    }

    fun saveTemp(data: LiveMemoData) {
        write(data, tempPath)
    }

    fun delete() {
        remove(path)
    }

    fun clear() {
        remove(tempPath)
    }

    private fun remove(target: String) {
        writer.execute {
            synchronized(LiveMemoFile::class.java) {
                val file = File(target)
                if (file.exists() && !file.delete()) {
                    HomeModeLog.logError("LiveMemoDataSource", "failed to delete : $file")
                }
            }
        }
    }

    private fun write(data: LiveMemoData, target: String) {
        synchronized(pending) {
            pending.incrementAndGet()
            busy = true
        }
        writer.execute {
            CacheWriteTask(this, target, 2, data).run()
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
