package app.slideshow.mosaic

import android.content.Context
import callback.PresenterCallback
import com.bumptech.glide.g_2
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.widget.slideshow.face.SerializableFaceInfoCache
import facecache.SlideShowFaceInfoCache
import slideshow.face.SlideShowFaceDetector
import io.reactivex.internal.operators.single.b_2
import io.reactivex.internal.operators.single.e_2
import app.log.HomeModeLog
import mainthread.MainScheduler
import app.media.FileItem
import scheduler.IoScheduler
import app.settings2.DailyBoardSettings
import settings.PrefManager
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.Collections
import java.util.concurrent.Callable

/**
 * Shows one photo at a time and, for pan-and-zoom, runs face detection on each decoded bitmap
 * before it is displayed.
 */
class SlideShowSinglePresenter : SlideShowPresenter() {

    var faceInfoCache:u_2?=null
    var pendingDecode: PhotoInfo? = null
    var pendingIndex: Int = 0

    override fun initialize(
        context: Context?,
        view: SlideShowView
    ) {
        super.initialize(context, view)
        this.faceInfoCache= u_2(context, PresenterCallback(21, this))
    }

    override fun doStartSlideShow() {
        val mediaItemList = mediaItemList
        if (mediaItemList.isEmpty()) {
            HomeModeLog.logInfo(TAG, "requestPictureLoadTask - mediaItemList is empty")
            onSlideShowStartFailed()
            return
        }
        val photoInfo = PhotoInfo().apply {
            fileItem = mediaItemList[getNextDecodingImageIndex()]
        }
        addSlideShowItem(photoInfo, 2)
    }

    override fun onBitmapDecodingCompleted(photoInfo: PhotoInfo, index: Int) {
        HomeModeLog.logDebug(TAG, "onBitmapDecodingCompleted")
        val faceInfoCache = faceInfoCache
        val bitmap = photoInfo.bitmap
        // Face detection runs only when the item's kind is not 0, the style is pan-and-zoom, a
        // face cache exists and a bitmap was decoded. Otherwise the image is shown at once.
        if(photoInfo.fileItem?.kind != 0 && DailyBoardSettings.getSlideShowStyle() == SlideshowStyle.PAN_AND_ZOOM &&
           faceInfoCache != null && bitmap != null){
            // The photo and its slot are kept here while detection is still running.
            pendingDecode=photoInfo
            pendingIndex=index

            val path = photoInfo.fileItem?.uri.toString()
            val slideShowFaceDetector = SlideShowFaceDetector(faceInfoCache)
            (faceInfoCache.g as ArrayList<SlideShowFaceDetector>).add(slideShowFaceDetector)
            val callable = Callable { SlideShowFaceDetector.onSlideShowFrameInfoChanged(slideShowFaceDetector, bitmap, path) }
            // The detection callable is scheduled with IoScheduler and MainScheduler, so the
            // decode callback does not wait for it.
            e_2(b_2(1, callable).c(IoScheduler.scheduler), MainScheduler.mainThread(), 0).a(g_2(24, slideShowFaceDetector))

        }
        else{
            slideShowView.setImage(photoInfo, index)
            HomeModeLog.logDebug(TAG, "requestNextSlideShowIfNeeded")
            if(slideShowView.getProgressVisibility()){
                requestNextSlideShow()
            }
        }

    }



    override fun onBitmapDecodingFailed(photoInfo: PhotoInfo, index: Int) {
        // The failed item is removed so it is not picked again. Duplicate entries lose only one
        // copy per failure.
        val isRemovedItem = (mediaItemList as MutableCollection<FileItem?>).remove(photoInfo.fileItem)
        HomeModeLog.logInfo(
            TAG,
            "onBitmapDecodingFailed mediaItemList size : " + mediaItemList.size + ", isRemovedItem : " + isRemovedItem
        )
        if (mediaItemList.isEmpty()) {
            // Start fails only when this call emptied the list. A repeat callback for an item that
            // was already removed does not report it again.
            if (isRemovedItem) {
                onSlideShowStartFailed()
            }
        } else {
            // The same PhotoInfo and slot are reused for the next candidate.
            photoInfo.fileItem = mediaItemList[getNextDecodingImageIndex()]
            addSlideShowItem(photoInfo, index)
        }
    }

    override fun requestNextSlideShow() {
        HomeModeLog.logInfo(TAG, "changeSlideShow")
        if (slideShowView.getProgressVisibility()) {
            slideShowView.setProgressVisibility(false)
        }
        slideShowView.clearImage()
        slideShowView.prepareNextImage()
        // The view is cleared and prepared before the next decode starts, and the superclass runs
        // afterwards.
        doStartSlideShow()
        super.requestNextSlideShow()
    }

    override fun getLogTag(): String {
        return TAG
    }

    override fun initImageIndex(isSetActivated: Boolean) {
        if (DailyBoardSettings.getSlideShowOrder() === SlideshowOrder.SHUFFLE) {
            mSlideShowImageIndex = 0
            // Shuffle always starts from 0, because an index into the old order means nothing
            // after shuffling.
            Collections.shuffle(mediaItemList)
        } else if (isSetActivated) {
            mSlideShowImageIndex = 0
        } else {
            val lastSlideShowImage = PrefManager.sharedPref.getString("DailyBoardSettingPrefs", "home-mode-slide-show-last-image-index", "")
            // The saved image is cleared once read, so a later call does not restore it again.
            DailyBoardSettings.setSlideShowLastDisplayedImage("")
            HomeModeLog.logInfo(TAG, "initImageIndex : " + mSlideShowImageIndex)
            if (lastSlideShowImage.isEmpty()) {
                HomeModeLog.logInfo(TAG, "initImageIndex - LastSlideShowImage is empty")
            } else {
                // If no uri matches, mSlideShowImageIndex keeps its current value.
                for (i in 0 until mediaItemList.size) {
                    if (lastSlideShowImage == mediaItemList[i].uri.toString()) {
                        mSlideShowImageIndex = i
                        HomeModeLog.logInfo(TAG, "initImageIndex - Load slide show image : $i")
                        break
                    }
                }
            }
        }
    }



    override fun saveLastDisplayedImage() {
        if (mediaItemList.size == 1) {
            mSlideShowImageIndex = 0
            HomeModeLog.logInfo(TAG, "restoreUriInfo - mediaItemList size is 1")
        } else {
            // Steps back 2 when started, else 1, and wraps below zero. Example: size 5, index 1,
            // started gives -1, then 4.
            mSlideShowImageIndex -= if (mIsStarted) 2 else 1
            if (mSlideShowImageIndex < 0) {
                mSlideShowImageIndex = mediaItemList.size + mSlideShowImageIndex
            }
            HomeModeLog.logInfo(TAG, "restoreUriInfo $mSlideShowImageIndex")
        }
        // Checked before indexing. With an empty list the wrapped index is still negative.
        if (mediaItemList.isEmpty()) {
            HomeModeLog.logInfo(TAG, "saveLastDisplayedImage - mediaItemList is Empty")
            mSlideShowImageIndex = 0
            return
        }
        if (mSlideShowImageIndex >= mediaItemList.size) {
            mSlideShowImageIndex = 0
        }
        HomeModeLog.logInfo(TAG, "saveLastDisplayedImage : $mSlideShowImageIndex")
        val path = mediaItemList[mSlideShowImageIndex].uri.toString()
        DailyBoardSettings.setSlideShowLastDisplayedImage(path)
    }

    override fun pauseSlideShow() {
        HomeModeLog.logInfo(TAG, "pauseSlideShow")
        recycleSlideShowItems()
        if(faceInfoCache!=null){
            val slideShowFaceDetectors=faceInfoCache!!.g as ArrayList<SlideShowFaceDetector>
            for (slideShowFaceDetector in slideShowFaceDetectors){
                if(slideShowFaceDetector.disposable!= null && !slideShowFaceDetector.disposable!!.isDisposed){
                    slideShowFaceDetector.disposable?.dispose()
                }
            }
            slideShowFaceDetectors.clear()
        }
    }

    override fun stopSlideShow() {
        // The position is saved only if nothing has been stored yet.
        if (PrefManager.sharedPref.getString("DailyBoardSettingPrefs", "home-mode-slide-show-last-image-index", "").isEmpty()) {
            HomeModeLog.logInfo(TAG, "stopSlideShow - setActivated doesn't call")
            saveLastDisplayedImage()
        }
        faceInfoCache?.let{
            val faceCache = it.e as SlideShowFaceInfoCache
            val context = it.c_2 as Context
            HomeModeLog.logDebug(FACE_CACHE_TAG, "save E")
            if (context.cacheDir == null) {
                HomeModeLog.logWarn(FACE_CACHE_TAG, "save - getCacheDir is null")
            } else {
                val dir = File(context.cacheDir.path + File.separator)
                if (!dir.exists() && !dir.mkdirs()) {
                    HomeModeLog.logWarn(FACE_CACHE_TAG, "save - Failed to make directory")
                } else {
                    try {
                        // Serialising under the cache lock keeps the map from changing while it is
                        // written.
                        synchronized(faceCache.lock) {
                            val cache = faceCache.cache
                            if (cache != null) {
                                // the small file keeps only the first entries of the cache
                                val smallCache = SerializableFaceInfoCache()
                                FileOutputStream(File(dir, "face_small.bak")).use { stream ->
                                    ObjectOutputStream(stream).use { objectStream ->
                                        for ((key, value) in cache) {
                                            smallCache[key] = value
                                            // The loop breaks after the 11th entry, so the small
                                            // file holds at most 11.
                                            if (smallCache.size > 10) {
                                                break
                                            }
                                        }
                                        objectStream.writeObject(smallCache)
                                    }
                                }
                                FileOutputStream(File(dir, "face_big.bak")).use { stream ->
                                    ObjectOutputStream(stream).use { objectStream ->
                                        objectStream.writeObject(cache)
                                        HomeModeLog.logDebug(FACE_CACHE_TAG, "save - size of cache : " + cache.size)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        HomeModeLog.logError(FACE_CACHE_TAG, "save - ", e)
                    }
                    HomeModeLog.logDebug(FACE_CACHE_TAG, "save X")
                }
            }
            synchronized(faceCache.lock) {
                faceCache.cache?.clear() ?: HomeModeLog.logInfo(FACE_CACHE_TAG, "Cache null, Error!!")
            }
        }
        // With no face cache, later decode completions skip face detection and show the image
        // directly.
        faceInfoCache=null

        super.stopSlideShow()
    }

    override fun resetIndexIfOutOfRange() {
        if (mSlideShowImageIndex >= mediaItemList.size) {
            mSlideShowImageIndex = 0
            // Falls back to 0 unless a saved image is found in the list.
            initImageIndex(false)
        }
    }

    companion object {
        private const val TAG = "SlideShowSinglePresenter"
        private const val FACE_CACHE_TAG = "SlideShowFaceInfoCache"
    }
}
