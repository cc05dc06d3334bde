package app.slideshow.mosaic

/**
 * Callbacks of the mosaic adapter and animation manager to the mosaic layout.
 */
interface MosaicListener {
    fun onSlideChanged(currentIndex: Int)
}
