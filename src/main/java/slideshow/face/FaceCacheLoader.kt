/*
 * Loads the saved face cache in two stages on background threads. A mode-0 loader, built with the
 * cache first, looks for face_big.bak in the given directory. If the file is there, it starts a
 * thread running a mode-1 loader, built with the file first. That loader deserialises the file and
 * merges it into the cache's map under the cache's lock. loaderThread marks a load in progress:
 * mode 0 sets it, and mode 1 clears it when finished.
 */
package slideshow.face

import facecache.SlideShowFaceInfoCache
import app.log.HomeModeLog.logErrorWithThrowable
import app.log.HomeModeLog.logTrace
import app.log.HomeModeLog.logWarning
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableFaceInfoCache
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

/**
 * Loads cache information from file system
 */
class FaceCacheLoader : Runnable {
    val mode: Int // 0: start loading from the cache directory, 1: read the backup file

    val cache: SlideShowFaceInfoCache?
    val file: File?

    constructor(cache: SlideShowFaceInfoCache?, file: File?) {
        mode = 0
        this.cache = cache
        this.file = file
    }

    /**
     * The parameter types are the same as in the other constructor but in reverse order, so the
     * argument order alone selects mode 1.
     */
    constructor(file: File?, cache: SlideShowFaceInfoCache?) {
        mode = 1
        this.file = file
        this.cache = cache
    }

    override fun run() {
        var th: Thread?
        when (mode) {
            0 -> {
                val cache = cache!!
                val file = file!!
                // A non-null loaderThread means a reader thread is running, so a second load request
                // is dropped rather than queued.
                val th2 = cache.loaderThread
                if (th2 != null) {
                    logTrace("SlideShowFaceInfoCache", "load - loading is going on")
                } else {
                    // The file is looked up inside the given directory; when it is missing, no
                    // thread is started.
                    val smallCacheFile = File(file, "face_big.bak")
                    if (smallCacheFile.exists()) {
                        th = Thread(
                            FaceCacheLoader(
                                smallCacheFile,
                                cache
                            )
                        )
                        cache.loaderThread = th
                        th.start()
                    } else {
                        logWarning("SlideShowFaceInfoCache", "load - no file exist")
                    }
                }
            }
            else -> {
                val file = file!!
                val cache = cache!!
                try {
                    FileInputStream(file).use { fileInputStream ->
                        ObjectInputStream(fileInputStream).use { objectInputStream ->
                            val serializableFaceInfoCache =
                                objectInputStream.readObject() as SerializableFaceInfoCache

                            // Entries are merged only when the in-memory map exists; otherwise the
                            // loaded data is dropped.
                            synchronized(cache.lock) {
                                val currentCache = cache.cache
                                if (currentCache != null) {
                                    currentCache.putAll(serializableFaceInfoCache)
                                    return@synchronized
                                }
                                return@synchronized
                            }
                        }
                    }
                } catch (e: Exception) {
                    logErrorWithThrowable("SlideShowFaceInfoCache", "load - ", e)
                }
                // loaderThread is cleared after a success or a caught failure, so a later load
                // request can start again.
                cache.loaderThread = null
            }
        }
    }
}
