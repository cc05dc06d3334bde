package app.slideshow.mosaic

import android.graphics.Bitmap
import app.media.FileItem

/**
 * One picture of the slideshow: the media item it comes from and, once decoded, its bitmap and
 * blurred backdrop. index and loopCount place it in the decoding order of the mosaic.
 */
class PhotoInfo {
    var fileItem: FileItem? = null
    var bitmap: Bitmap? = null
    var blurBitmap: Bitmap? = null
    var index: Int = 0
    var loopCount: Int = 0
}
