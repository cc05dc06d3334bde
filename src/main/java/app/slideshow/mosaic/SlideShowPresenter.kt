/*
 * Drives a slide show for a SlideShowView. initialize binds the view and context, registers a
 * finish receiver and a PhotoRepository listener, and loads the cached media items. stopSlideShow
 * undoes both registrations and frees the tiles. Repository events reach propertyChange and, only
 * while the view is activated, show a snackbar or reload the albums. Subclasses supply logTag,
 * increaseDecodingIndex and doStartSlideShow.
 */
package app.slideshow.mosaic

import android.content.Context
import android.content.IntentFilter
import android.view.View
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.Collections
import app.log.HomeModeLog
import app.media.FileItem
import app.settings2.PrefRepository.sharedPref
import app.resources.Strings

abstract class SlideShowPresenter : SlideShowPresenterInterface, PropertyChangeListener {
    /**
     * Set only in initialize; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Non-null only between initialize and stopSlideShow, so initialize registers once and stop
     * unregisters once.
     */
    var receiver: HomeModeFinishReceiver? = null
    lateinit var slideShowView: SlideShowView

    /**
     * synchronizedList makes each single call atomic; iterating it still needs a lock on the list
     * itself.
     */
    val mediaItems: MutableList<FileItem> = Collections.synchronizedList<FileItem>(ArrayList())
    val slideShowItems = ArrayList<SlideShowItem>()

    var started = false
    var decodingIndex = 0

    /**
     * Runs under the presenter's lock. A pending deleted-album count wins. The DLS flags are read
     * only when that count is 0 or less, with the disabled flag checked first, so at most one
     * message shows per call.
     */
    @Synchronized
    fun checkSelectedAlbumIsValid() {
        // Assumes slideShowView is a SlideShowBaseView; any other SlideShowView throws
        // ClassCastException here and in propertyChange.
        val view = slideShowView as SlideShowBaseView
        // Returning here leaves every pending count and flag as it is, so a later call made while
        // activated still shows it.
        if (!view.isActivated) {
            return
        }

        val deletedCount = sharedPref.getPrefs("DailyBoardPrefs").getInt("home-mode-slide-show-deleted-album-count", 0)
        if (deletedCount > 0) {
            HomeModeLog.logInfo(logTag, "checkSelectedAlbumIsValid : $deletedCount")
            view.showDeletedAlbumCount(deletedCount)
            com.bumptech.glide.c.setDeletedAlbumCount(0)
        } else {
            if (sharedPref.getBoolean("DailyBoardPrefs", "is_displayed_dls_disabled_toast", false)) {
                HomeModeLog.logInfo(logTag, "checkSelectedAlbumIsValid - dls disabled")
                showToast(Strings.change_album_setting_toast_string)
                com.bumptech.glide.c.setDlsDisabledToastShown(false)
            } else if (sharedPref.getBoolean("DailyBoardPrefs", "is_displayed_dls_album_update_wrong_toast", false)) {
                HomeModeLog.logInfo(logTag, "checkSelectedAlbumIsValid - dls album update wrong")
                showToast(Strings.change_album_setting_when_no_getty_image_toast_string)
                com.bumptech.glide.c.setDlsAlbumWrongToastShown(false)
            }
        }
    }

    /**
     * A photo whose fileItem is null gets no tile. The view is asked for a rectangle by slot index
     * and by the media's own size.
     */
    fun addSlideShowItem(photoInfo: PhotoInfo, index: Int) {
        val media = photoInfo.fileItem
        if (media != null) {
            val rect = slideShowView.getScaledRect(index, media.width, media.height)
            val slideShowItem = SlideShowItem(context, index, this, rect)
            // photoInfo is set by this call, which is why recycleSlideShowItems can read it from
            // every listed tile.
            slideShowItem.loadPhoto(photoInfo)
            slideShowItems.add(slideShowItem)
        }
    }

    /**
     * Synchronized, so two callers never get the same index. increaseDecodingIndex runs first, and
     * then the value is returned and bumped. For example, if it leaves decodingIndex at 3, this
     * call returns 3 and the field becomes 4.
     */
    @Synchronized
    fun getNextDecodingImageIndex(): Int {
        HomeModeLog.logDebug(logTag, "getNextDecodingImageIndex $decodingIndex")
        increaseDecodingIndex()
        return decodingIndex++
    }

    override fun requestNextSlideShow() {
        HomeModeLog.logInfo(logTag, "requestNextSlideShow")
        started = true
    }

    abstract val logTag: String

    /** Wraps decodingIndex before it is used, so it never runs past mediaItems. */
    abstract fun increaseDecodingIndex()

    /**
     * view and context are assigned before the receiver and listener are registered, because
     * propertyChange and showToast use both.
     */
    open fun initialize(context: Context, view: SlideShowView) {
        HomeModeLog.logInfo(logTag, "initialize")

        this.slideShowView = view
        this.context = context

        if (this.receiver == null) {
            val newReceiver = HomeModeFinishReceiver(9, this)
            this.receiver = newReceiver

            val filter = IntentFilter("com.samsung.android.homemode.action.START_SLIDE_SHOW")
            context.registerReceiver(newReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }

        PhotoRepository.addPropertyChangeListener(this)
        PhotoRepository.initSelectedAlbumList()
        PhotoRepository.initMediaItemList(context)
        PhotoRepository.requestAlbumSync(2, 2)

        HomeModeLog.logInfo(logTag, "fetchMediaItemList")
        // Cleared first, so a repeated initialize replaces the list instead of appending to it.
        mediaItems.clear()

        val list = PhotoRepository.getCachedMediaItemList()
        mediaItems.addAll(list)
    }

    fun onSlideShowStartFailed() {
        HomeModeLog.logInfo(logTag, "onSlideShowStartFailed")
        // Read before setDefaultAlbum, so it counts the albums that were selected when the start
        // failed.
        val size = PhotoRepository.getSelectedAlbumList().size
        com.bumptech.glide.c.setDeletedAlbumCount(size)

        PhotoRepository.setDefaultAlbum()
        checkSelectedAlbumIsValid()
    }

    /**
     * While the view is activated, newValue must be a String; null or any other type throws at the
     * cast. Unknown strings do nothing.
     */
    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        val newValue = propertyChangeEvent.newValue
        HomeModeLog.logInfo(logTag, "propertyChange status : $newValue")

        if (!(slideShowView as SlideShowBaseView).isActivated) {
            HomeModeLog.logInfo(logTag, "propertyChange - view is not activated. return.")
        } else {
            when (newValue as String) {
                "SELECTED_ALBUM_DELETE" -> {
                    checkSelectedAlbumIsValid()
                }
                "DLS_ALBUM_DISABLED" -> {
                    com.bumptech.glide.c.setDlsDisabledToastShown(false)
                    showToast(Strings.change_album_setting_toast_string)
                }
                "DLS_ALBUM_UPDATE_WITH_UNUSABLE_MEDIA_ITEM" -> {
                    com.bumptech.glide.c.setDlsAlbumWrongToastShown(false)
                    showToast(Strings.change_album_setting_when_no_getty_image_toast_string)
                }
                "SELECTED_ALBUM_UPDATE" -> {
                    updateSelectedAlbum(false)
                }
            }
        }
    }

    abstract fun doStartSlideShow()

    /**
     * The selected albums changed: the media items are fetched again and the show restarts from
     * the position resetPosition gives.
     */
    fun updateSelectedAlbum(isInitialScene: Boolean) {
        HomeModeLog.logInfo(logTag, "updateSelectedAlbum")
        mediaItems.clear()
        mediaItems.addAll(PhotoRepository.getCachedMediaItemList())
        recycleSlideShowItems()
        resetPosition(isInitialScene)
        (slideShowView as SlideShowBaseView).reinitView()
    }

    /** Drops the pictures in progress; the single-picture presenter also stops face detection. */
    override fun pauseSlideShow() {
        recycleSlideShowItems()
    }

    /** Only the single-picture presenter remembers the last picture shown. */
    override fun saveLastDisplayedImage() {
    }

    /**
     * Shows a long Snackbar on slideShowView, so the view must also be an android View or the cast
     * throws.
     */
    fun showToast(stringId: Int) {
        val view = slideShowView as View
        val str = context.getString(stringId)
        SnackbarUtils.showLong(view, str)
    }

    fun startSlideShow() {
        HomeModeLog.logInfo(logTag, "startSlideShow")
        // Cleared before doStartSlideShow, so it stays false until requestNextSlideShow is called.
        started = false

        doStartSlideShow()
    }

    override fun stopSlideShow() {
        HomeModeLog.logInfo(logTag, "stopSlideShow")
        recycleSlideShowItems()

        PhotoRepository.removePropertyChangeListener(this)

        val currentReceiver = receiver
        if (currentReceiver != null) {
            context.unregisterReceiver(currentReceiver)
            // Nulled so a later initialize registers a new receiver. A second stop then skips
            // unregisterReceiver, which throws IllegalArgumentException for an unregistered
            // receiver.
            receiver = null
        }
    }

    /**
     * Only tiles with a disposable that is set and not yet disposed get their bitmaps recycled.
     * Every tile leaves the list either way.
     */
    fun recycleSlideShowItems() {
        for (item in slideShowItems) {
            if (item.disposable != null) {
                val disposable = item.disposable!!
                if (!disposable.isDisposed) {
                    disposable.dispose()

                    val photoInfo = item.photoInfo

                    val bitmap = photoInfo.bitmap
                    if (bitmap != null) {
                        // The isRecycled checks keep a bitmap from being recycled twice.
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }

                    val thumbnail = photoInfo.blurBitmap
                    if (thumbnail != null) {
                        if (!thumbnail.isRecycled) {
                            thumbnail.recycle()
                        }
                    }
                }
            }
        }

        slideShowItems.clear()
    }
}
