package app.slideshow.mosaic

/**
 * What a slideshow view asks of its presenter.
 */
interface SlideShowPresenterInterface {
    fun onBitmapDecodingCompleted(photoInfo: PhotoInfo, index: Int)

    fun onBitmapDecodingFailed(photoInfo: PhotoInfo, index: Int)

    fun resetPosition(isInitialScene: Boolean)

    fun requestNextSlideShow()

    fun pauseSlideShow()

    fun saveLastDisplayedImage()

    fun stopSlideShow()
}
