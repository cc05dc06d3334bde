package facecache

import android.content.Context
import android.graphics.Rect
import app.slideshow.mosaic.SlideShowSinglePresenter
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableFaceInfoCache
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableRect
import slideshow.face.FaceCacheLoader
import slideshow.face.SlideShowFaceDetector

/**
 * Faces found in slideshow pictures, keyed by file name, so a picture is searched only once. The
 * cache saved by the presenter in the cache directory is read back in the background when the
 * cache is made. cache is guarded by lock; loaderThread is set while that read runs.
 */
class SlideShowFaceInfoCache(val context: Context, val presenter: SlideShowSinglePresenter) {
    val lock = Any()
    var cache: SerializableFaceInfoCache? = SerializableFaceInfoCache()
    @Volatile
    var loaderThread: Thread? = null
    val detectors = ArrayList<SlideShowFaceDetector>()

    init {
        context.cacheDir?.let { FaceCacheLoader(this, it).run() }
    }

    /** Stores the faces found in the picture at path under its file name. */
    fun cacheFaces(path: String, faces: List<Rect?>) {
        val key = path.substring(path.lastIndexOf('/') + 1)
        synchronized(lock) {
            cache?.put(key, faces.filterNotNull().map { SerializableRect(it) }.toMutableList())
        }
    }
}
