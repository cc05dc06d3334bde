package app.slideshow.mosaic

import android.content.Context
import app.log.HomeModeLog
import app.resources.Strings
import app.settings.RunnableTask
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.ui.view.BaseLayout

/**
 * Base of the slideshow views hosted by SlideShowPage: the single-picture and the mosaic
 * slideshow. The view owns its presenter; orientation changes arrive through onLayerChanged.
 */
abstract class SlideShowBaseView(context: Context) : BaseLayout(context), SlideShowView {

    var slideShowPresenter: SlideShowPresenterInterface? = null

    abstract val logTag: String

    /** Releases the shown pictures and starts the show again. */
    abstract fun reinitView()

    abstract fun pauseAnimation()

    abstract fun onOrderChanged()

    /** Only the single-picture slideshow swaps pictures; the mosaic keeps its tiles. */
    override fun changePicture() {
    }

    override fun startFlipAnimation() {
    }

    /** Checks again whether the selected albums are still there. */
    fun refresh() {
        (slideShowPresenter as SlideShowPresenter?)?.checkSelectedAlbumIsValid()
    }

    /** The saved album selection changed: the albums and their pictures are read again. */
    fun updateBucketSet() {
        HomeModeLog.logInfo(logTag, "updateBucketSet")
        val presenter = slideShowPresenter as SlideShowPresenter? ?: return
        PhotoRepository.initSelectedAlbumList()
        PhotoRepository.initMediaItemList(context)
        presenter.updateSelectedAlbum(true)
    }

    fun onSelectedAlbumUpdated() {
        HomeModeLog.logInfo(logTag, "onSelectedAlbumUpdated")
        (slideShowPresenter as SlideShowPresenter?)?.updateSelectedAlbum(false)
    }

    /** Tells the user how many selected albums were deleted. */
    fun showDeletedAlbumCount(count: Int) {
        val message = if (count == 1) {
            context.getString(Strings.delete_one_album_toast_string)
        } else {
            context.getString(Strings.delete_multi_album_toast_string, count)
        }
        post(RunnableTask(16, this, message))
    }
}
