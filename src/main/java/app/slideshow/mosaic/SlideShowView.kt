package app.slideshow.mosaic

import android.graphics.Rect

/**
 * What a slideshow presenter asks of its view. mode is the bitmap type of the request: 1 for a
 * mosaic tile, 2 for a full-size picture.
 */
interface SlideShowView {
    fun getScaledRect(mode: Int, width: Int, height: Int): Rect

    fun setPhotoInfo(photoInfo: PhotoInfo, pictureIndex: Int)

    fun setFaceList(faceList: List<Rect>)

    fun setProgressVisibility(visible: Boolean)

    fun isProgressVisible(): Boolean

    fun changePicture()

    fun startFlipAnimation()
}
