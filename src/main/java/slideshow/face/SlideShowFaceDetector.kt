/*
 * Finds the face rectangles for a slideshow picture and passes them on to the presenter.
 * detectFaces first looks the picture's file name up in the owner's cache while holding the
 * owner's lock. Only on a miss does it run SemFaceDetection on the bitmap, outside the lock, and
 * store the result through cacheFaces. deliverFaces then gives the list and the pending photo to
 * the presenter's view, may request the next slide, and removes the detector from the owner's
 * detectors.
 */
package slideshow.face

import android.graphics.Bitmap
import android.graphics.Rect
import facecache.SlideShowFaceInfoCache
import app.log.HomeModeLog.logDebug
import app.log.HomeModeLog.logError
import app.log.HomeModeLog.logInfo
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableFaceInfoCache
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableRect
import com.samsung.android.media.face.SemFace
import com.samsung.android.media.face.SemFaceDetection
import io.reactivex.disposables.Disposable

/**
 * Finds the faces in one slideshow picture, using owner's cache, and hands them to owner's
 * presenter.
 */
class SlideShowFaceDetector(val owner: SlideShowFaceInfoCache) {

    var disposable: Disposable? = null

    companion object {
        @JvmStatic
        fun detectFaces(detector: SlideShowFaceDetector, bitmap: Bitmap, str: String): ArrayList<Rect?> {
            // The owner's lock guards its cache; FaceCacheLoader merges into the same cache under
            // the same lock.
            val target = detector.owner

            // Access memory cache
            synchronized(target.lock) {
                val cache: SerializableFaceInfoCache? = target.cache
                var filenamelist: ArrayList<Rect?>? = null
                if (cache == null) {
                    logInfo("SlideShowFaceInfoCache", "Cache null, Error!!")
                } else {
                    // Keys are bare file names: a path such as /a/b/pic.jpg is looked up as
                    // pic.jpg, and a string with no slash is used whole.
                    val str2 = str.substring(str.lastIndexOf('/') + 1)
                    // A cache hit returns a new list of the cached rectangles.
                    filenamelist = cache.get(str2)?.map(SerializableRect::rect)?.let { ArrayList<Rect?>(it) }
                    if (filenamelist == null) {
                        logInfo("SlideShowFaceInfoCache", "Cache null, Error!!")
                    }
                }
                if (filenamelist != null) {
                    return filenamelist
                }
            }

            // Detect faces
            val currentTimeMillis = System.currentTimeMillis()
            val arrayList = ArrayList<Rect?>()
            var semFaceDetection: SemFaceDetection? = null
            // If detection fails, the rectangles gathered so far, possibly none, are still cached
            // and returned; release runs in every case.
            try {
                val arrayList2 = ArrayList<SemFace>()
                semFaceDetection = SemFaceDetection()
                semFaceDetection.init()
                semFaceDetection.run(bitmap, arrayList2)
                val it = arrayList2.iterator()
                while (it.hasNext()) {
                    arrayList.add(it.next().getRect())
                }
                val sb = StringBuilder()
                sb.append("findFace time = ")
                sb.append(System.currentTimeMillis() - currentTimeMillis)
                sb.append(" count : ")
                sb.append(arrayList.size)
                logDebug("SlideShowFaceDetector", sb.toString())
            } catch (e: Exception) {
                val sb2 = StringBuilder()
                sb2.append("Error : ")
                sb2.append(e.message)
                logError("SlideShowFaceDetector", sb2.toString())
            } finally {
                semFaceDetection?.release()
            }

            // Store result in cache
            target.cacheFaces(str, arrayList)

            return arrayList
        }

        @JvmStatic
        fun deliverFaces(detector: SlideShowFaceDetector, list: List<Rect?>) {
            val p = detector.owner
            val slideShowSinglePresenter = p.presenter
            val view = slideShowSinglePresenter.slideShowView
            // Null rectangles are dropped before the view gets the list.
            view.setFaceList(list.filterNotNull())

            // pendingDecode must be set by the time faces are delivered, or this line throws.
            val photoInfo = slideShowSinglePresenter.pendingDecode!!
            view.setPhotoInfo(photoInfo, slideShowSinglePresenter.pendingIndex)
            logDebug("SlideShowSinglePresenter", "requestNextSlideShowIfNeeded")
            // The next slide is requested only while the view shows its progress indicator.
            if (view.isProgressVisible()) {
                slideShowSinglePresenter.requestNextSlideShow()
            }
            // The detector is removed last, which drops the owner's reference to it once its
            // result has been delivered.
            p.detectors.remove(detector)
        }
    }
}
