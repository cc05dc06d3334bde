/*
 * Drives the picture mosaic slideshow over the base presenter's mediaItems list. doStartSlideShow
 * queues up to 42 PhotoInfo items, each tagged with the next decoding index and the current loop
 * count. Decoded bitmaps go straight to the view at their picture index. A failed decode removes
 * that media item and queues a replacement for the same picture index, and the start fails when
 * the list empties. In shuffle order, wrapping or resetting the decoding index reshuffles the
 * list; in other orders, wrapping increments loopCount instead.
 */
package app.slideshow.mosaic

import android.content.Context
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import java.beans.PropertyChangeEvent
import java.util.Collections

class SlideShowPictureMosaicPresenter : SlideShowPresenter() {

    /**
     * Counts completed passes over the list in non-shuffle order and is stamped onto each new
     * PhotoInfo.
     */
    private var loopCount: Int = 0

    override fun onBitmapDecodingCompleted(photoInfo: PhotoInfo, pictureIndex: Int) {
        HomeModeLog.logDebug("SlideShowPictureMosaicPresenter", "onBitmapDecodingCompleted")
        slideShowView.setPhotoInfo(photoInfo, pictureIndex)
    }

    /**
     * Shuffle order restarts and reshuffles on every call, while other orders restart the index
     * only for the initial scene.
     */
    override fun resetPosition(isInitialScene: Boolean) {
        if (DailyBoardSettings.getSlideShowOrder() === SlideshowOrder.SHUFFLE) {
            decodingIndex = 0
            Collections.shuffle(mediaItems)
        } else if (isInitialScene) {
            decodingIndex = 0
        }
    }

    /**
     * remove returns false when the item was already gone, so onSlideShowStartFailed runs only for
     * the failure that actually emptied the list.
     */
    override fun onBitmapDecodingFailed(photoInfo: PhotoInfo, pictureIndex: Int) {
        val isRemovedItem = mediaItems.remove(photoInfo.fileItem)
        HomeModeLog.logInfo("SlideShowPictureMosaicPresenter", "onBitmapDecodingFailed mediaItemList size : " + mediaItems.size + ", isRemovedItem : " + isRemovedItem)
        if (mediaItems.isEmpty()) {
            if (isRemovedItem) {
                onSlideShowStartFailed()
            }
            return
        }
        val index = getNextDecodingImageIndex()
        val pictureItem = PhotoInfo().also {
            it.index = index
            it.loopCount = loopCount
            it.fileItem = mediaItems[index]
        }
        addSlideShowItem(pictureItem, pictureIndex)
    }

    override val logTag: String
        get() = "SlideShowPictureMosaicPresenter"

    /**
     * Only wraps the index and never advances it: in sequential order with 5 items, index 5
     * becomes 0 and loopCount goes from 0 to 1.
     */
    override fun increaseDecodingIndex() {
        if (decodingIndex >= mediaItems.size) {
            decodingIndex = 0
            if (DailyBoardSettings.getSlideShowOrder() === SlideshowOrder.SHUFFLE) {
                Collections.shuffle(mediaItems)
            } else {
                loopCount++
            }
        }
    }

    override fun initialize(context: Context, view: SlideShowView) {
        super.initialize(context, view)
        resetPosition(false)
    }

    /**
     * The event's new value must be a String; values not listed are ignored.
     */
    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        when (propertyChangeEvent.newValue as String) {
            "DLS_ALBUM_DISABLED", "SELECTED_ALBUM_DELETE", "DLS_ALBUM_UPDATE_WITH_UNUSABLE_MEDIA_ITEM" -> super.propertyChange(propertyChangeEvent)
            "SELECTED_ALBUM_UPDATE" -> (slideShowView as SlideShowBaseView).onSelectedAlbumUpdated()
            else -> {}
        }
    }

    /**
     * Old items are recycled and loopCount restarts at zero, so every start counts passes afresh.
     */
    override fun doStartSlideShow() {
        recycleSlideShowItems()
        loopCount = 0
        if (mediaItems.isEmpty()) {
            HomeModeLog.logInfo("SlideShowPictureMosaicPresenter", "requestPictureLoadTask - Contents is empty")
            onSlideShowStartFailed()
            return
        }
        for (i in 0 until SLIDE_SHOW_MOSAIC_ITEM_MAX_COUNT) {
            // The list is checked on every pass because onBitmapDecodingFailed removes entries
            // from this same list.
            if (mediaItems.isEmpty()) {
                HomeModeLog.logInfo("SlideShowPictureMosaicPresenter", "requestPictureLoadTask - All of bitmap decoding failed")
                return
            }
            val index = getNextDecodingImageIndex()
            val pictureItem = PhotoInfo().also {
                it.index = index
                it.loopCount = loopCount
                it.fileItem = mediaItems[index]
            }
            // Every initial item is added with picture index 1.
            addSlideShowItem(pictureItem, 1)
        }
    }

    companion object {
        const val SLIDE_SHOW_MOSAIC_ITEM_MAX_COUNT: Int = 42
    }
}
