package app.slideshow.mosaic

/**
 * Deferred steps of the single-picture slideshow. Mode 0 resumes the show after a layout pass
 * (posted after a rotation); any other mode fades the current picture in and starts its effect.
 */
class LayoutRunnable(private val layout: SlideShowSingleLayout, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> layout.resumeSlideShow()
            else -> layout.startTransitionIn()
        }
    }
}
