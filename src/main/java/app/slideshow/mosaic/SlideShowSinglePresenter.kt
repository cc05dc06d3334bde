/*
 * Drives a single-picture slideshow on top of SlideShowPresenter: each step picks the next media
 * item, has it decoded, and shows it once the bitmap arrives. Under the pan-and-zoom style,
 * pictures whose kind is not 0 first go through face detection on an io thread, and the result is
 * handled on the main thread. A failed decode drops the item and retries with the next one. The
 * place in mediaItems is kept in decodingIndex, which resetPosition restores from a saved uri and
 * saveLastDisplayedImage writes back. The face cache is created in initialize, its running
 * detections are disposed in pauseSlideShow, and it is written to two files and cleared in
 * stopSlideShow.
 */
package app.slideshow.mosaic

import android.content.Context
import com.bumptech.glide.g_2
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableFaceInfoCache
import facecache.SlideShowFaceInfoCache
import slideshow.face.SlideShowFaceDetector
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.Collections
import java.util.concurrent.Callable

class SlideShowSinglePresenter : SlideShowPresenter() {

    /**
     * Created in initialize and set to null in stopSlideShow; while it is null, decoded pictures
     * skip face detection and are shown directly.
     */
    var faceInfoCache: SlideShowFaceInfoCache? = null
    /**
     * Holds the picture and index while face detection for its bitmap runs; each new detection
     * overwrites them.
     */
    var pendingDecode: PhotoInfo? = null
    var pendingIndex: Int = 0

    override fun initialize(
        context: Context,
        view: SlideShowView
    ) {
        super.initialize(context, view)
        this.faceInfoCache = SlideShowFaceInfoCache(context, this)
    }

    override fun doStartSlideShow() {
        val mediaItems = mediaItems
        // With nothing to show, the start is reported as failed instead of indexing an empty list.
        if (mediaItems.isEmpty()) {
            HomeModeLog.logInfo(TAG, "requestPictureLoadTask - mediaItemList is empty")
            onSlideShowStartFailed()
            return
        }
        val photoInfo = PhotoInfo().apply {
            fileItem = mediaItems[getNextDecodingImageIndex()]
        }
        addSlideShowItem(photoInfo, 2)
    }

    override fun onBitmapDecodingCompleted(photoInfo: PhotoInfo, index: Int) {
        HomeModeLog.logDebug(TAG, "onBitmapDecodingCompleted")
        val faceInfoCache = faceInfoCache
        val bitmap = photoInfo.bitmap
        // Face detection runs only for items whose kind is not 0, under the pan-and-zoom style,
        // with a live cache and a decoded bitmap; in every other case the picture is shown at
        // once.
        if(photoInfo.fileItem?.kind != 0 && DailyBoardSettings.getSlideShowStyle() == SlideshowStyle.PAN_AND_ZOOM &&
           faceInfoCache != null && bitmap != null){
            pendingDecode=photoInfo
            pendingIndex=index

            val path = photoInfo.fileItem?.uri.toString()
            val slideShowFaceDetector = SlideShowFaceDetector(faceInfoCache)
            // Registering the detector in the cache lets pauseSlideShow dispose its disposable and
            // then clear the list.
            faceInfoCache.detectors.add(slideShowFaceDetector)
            val callable = Callable { SlideShowFaceDetector.detectFaces(slideShowFaceDetector, bitmap, path) }
            // The detection callable runs on the io scheduler and reports on the main thread, so
            // the decode callback does not wait for it.
            Single.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(g_2(24, slideShowFaceDetector))

        }
        else{
            slideShowView.setPhotoInfo(photoInfo, index)
            HomeModeLog.logDebug(TAG, "requestNextSlideShowIfNeeded")
            // While the progress indicator is visible, the next step is requested at once;
            // requestNextSlideShow hides the indicator, so later decodes only set the picture.
            if(slideShowView.isProgressVisible()){
                requestNextSlideShow()
            }
        }

    }



    override fun onBitmapDecodingFailed(photoInfo: PhotoInfo, index: Int) {
        // remove returns false when the item was already gone, and the empty check below relies on
        // that.
        val isRemovedItem = mediaItems.remove(photoInfo.fileItem)
        HomeModeLog.logInfo(
            TAG,
            "onBitmapDecodingFailed mediaItemList size : " + mediaItems.size + ", isRemovedItem : " + isRemovedItem
        )
        if (mediaItems.isEmpty()) {
            // Start failure is reported only when this call emptied the list, so a repeat failure
            // on a list that was already empty does nothing.
            if (isRemovedItem) {
                onSlideShowStartFailed()
            }
        } else {
            // Retries with the next item, reusing the same PhotoInfo and index.
            photoInfo.fileItem = mediaItems[getNextDecodingImageIndex()]
            addSlideShowItem(photoInfo, index)
        }
    }

    override fun requestNextSlideShow() {
        HomeModeLog.logInfo(TAG, "changeSlideShow")
        if (slideShowView.isProgressVisible()) {
            slideShowView.setProgressVisibility(false)
        }
        // Shows the prepared picture, then doStartSlideShow queues decoding of the following one
        // before the base class runs its part.
        slideShowView.changePicture()
        slideShowView.startFlipAnimation()
        doStartSlideShow()
        super.requestNextSlideShow()
    }

    override val logTag: String
        get() = TAG

    override fun resetPosition(isSetActivated: Boolean) {
        if (DailyBoardSettings.getSlideShowOrder() === SlideshowOrder.SHUFFLE) {
            decodingIndex = 0
            // Shuffle order always restarts at 0 on a freshly shuffled list and ignores any saved
            // image.
            Collections.shuffle(mediaItems)
        } else if (isSetActivated) {
            decodingIndex = 0
        } else {
            val lastSlideShowImage = PrefRepository.sharedPref.getString("DailyBoardSettingPrefs", "home-mode-slide-show-last-image-index", "")
            // The saved uri is cleared as soon as it is read, so it restores the position at most
            // once, and stopSlideShow, seeing it empty, will save a fresh one.
            DailyBoardSettings.setSlideShowLastImageIndex("")
            HomeModeLog.logInfo(TAG, "initImageIndex : " + decodingIndex)
            if (lastSlideShowImage.isEmpty()) {
                HomeModeLog.logInfo(TAG, "initImageIndex - LastSlideShowImage is empty")
            } else {
                // If no uri matches, decodingIndex keeps its current value.
                for (i in 0 until mediaItems.size) {
                    if (lastSlideShowImage == mediaItems[i].uri.toString()) {
                        decodingIndex = i
                        HomeModeLog.logInfo(TAG, "initImageIndex - Load slide show image : $i")
                        break
                    }
                }
            }
        }
    }



    override fun saveLastDisplayedImage() {
        if (mediaItems.size == 1) {
            decodingIndex = 0
            HomeModeLog.logInfo(TAG, "restoreUriInfo - mediaItemList size is 1")
        } else {
            // Steps back two places when started, otherwise one, wrapping below zero. For example,
            // with five items and decodingIndex 1 while started, the index goes to -1 and then to
            // 5 + -1 = 4.
            decodingIndex -= if (started) 2 else 1
            if (decodingIndex < 0) {
                decodingIndex = mediaItems.size + decodingIndex
            }
            HomeModeLog.logInfo(TAG, "restoreUriInfo $decodingIndex")
        }
        // This check comes after the step back, which on an empty list leaves -1 (0 - 1, then 0 +
        // -1); the index is reset to 0 before any lookup.
        if (mediaItems.isEmpty()) {
            HomeModeLog.logInfo(TAG, "saveLastDisplayedImage - mediaItemList is Empty")
            decodingIndex = 0
            return
        }
        // Guards against an index left past the end, such as after items were removed.
        if (decodingIndex >= mediaItems.size) {
            decodingIndex = 0
        }
        HomeModeLog.logInfo(TAG, "saveLastDisplayedImage : $decodingIndex")
        val path = mediaItems[decodingIndex].uri.toString()
        DailyBoardSettings.setSlideShowLastImageIndex(path)
    }

    override fun pauseSlideShow() {
        HomeModeLog.logInfo(TAG, "pauseSlideShow")
        recycleSlideShowItems()
        if(faceInfoCache!=null){
            val slideShowFaceDetectors=faceInfoCache!!.detectors
            for (slideShowFaceDetector in slideShowFaceDetectors){
                if(slideShowFaceDetector.disposable!= null && !slideShowFaceDetector.disposable!!.isDisposed){
                    slideShowFaceDetector.disposable?.dispose()
                }
            }
            // Cleared so that later pauses do not revisit detectors that were already disposed.
            slideShowFaceDetectors.clear()
        }
    }

    override fun stopSlideShow() {
        // An empty saved value means no position is pending, so the current one is saved now.
        if (PrefRepository.sharedPref.getString("DailyBoardSettingPrefs", "home-mode-slide-show-last-image-index", "").isEmpty()) {
            HomeModeLog.logInfo(TAG, "stopSlideShow - setActivated doesn't call")
            saveLastDisplayedImage()
        }
        faceInfoCache?.let{
            val faceCache = it
            val context = it.context
            HomeModeLog.logDebug(FACE_CACHE_TAG, "save E")
            if (context.cacheDir == null) {
                HomeModeLog.logWarning(FACE_CACHE_TAG, "save - getCacheDir is null")
            } else {
                val dir = File(context.cacheDir.path + File.separator)
                if (!dir.exists() && !dir.mkdirs()) {
                    HomeModeLog.logWarning(FACE_CACHE_TAG, "save - Failed to make directory")
                } else {
                    try {
                        // Both writes and the final clear hold the cache's lock, so no other
                        // holder of that lock sees the cache while it is being written.
                        synchronized(faceCache.lock) {
                            val cache = faceCache.cache
                            if (cache != null) {
                                // the small file keeps only the first entries of the cache
                                val smallCache = SerializableFaceInfoCache()
                                FileOutputStream(File(dir, "face_small.bak")).use { stream ->
                                    ObjectOutputStream(stream).use { objectStream ->
                                        for ((key, value) in cache) {
                                            smallCache[key] = value
                                            // The size check runs after each insert, so the small
                                            // file holds up to 11 entries; a 20-entry cache writes
                                            // its first 11 in iteration order.
                                            if (smallCache.size > 10) {
                                                break
                                            }
                                        }
                                        objectStream.writeObject(smallCache)
                                    }
                                }
                                // The full cache goes to its own file.
                                FileOutputStream(File(dir, "face_big.bak")).use { stream ->
                                    ObjectOutputStream(stream).use { objectStream ->
                                        objectStream.writeObject(cache)
                                        HomeModeLog.logDebug(FACE_CACHE_TAG, "save - size of cache : " + cache.size)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A write failure is only logged, and the cache is still cleared below.
                        HomeModeLog.logErrorWithThrowable(FACE_CACHE_TAG, "save - ", e)
                    }
                    HomeModeLog.logDebug(FACE_CACHE_TAG, "save X")
                }
            }
            synchronized(faceCache.lock) {
                // Cleared whether or not saving succeeded, including when the cache directory was
                // missing or could not be made.
                faceCache.cache?.clear() ?: HomeModeLog.logInfo(FACE_CACHE_TAG, "Cache null, Error!!")
            }
        }
        // Dropping the cache turns off face detection until initialize runs again.
        faceInfoCache=null

        super.stopSlideShow()
    }

    override fun increaseDecodingIndex() {
        // The index is only wrapped here: once decodingIndex reaches the end it goes to 0 and
        // resetPosition(false) runs, which reshuffles in shuffle order or jumps to a saved uri if
        // one remains.
        if (decodingIndex >= mediaItems.size) {
            decodingIndex = 0
            resetPosition(false)
        }
    }

    companion object {
        private const val TAG = "SlideShowSinglePresenter"
        private const val FACE_CACHE_TAG = "SlideShowFaceInfoCache"
    }
}
