/*
 * Decodes a FileItem's image for a view rectangle, trying decoders in turn: QrBitmapFactory for
 * extensions outside the special list, SemBitmapFactory for HEIC or HEIF paths, then
 * BitmapFactory. Sample sizes come from BitmapUtils.calculateSampleSize, and the item's rotation
 * is applied to the result. createThumbnail picks the decode path from a numeric category.
 * Decoding exceptions are logged rather than thrown, and only an unknown category throws.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.util.Log
import app.media.FileItem
import com.quramsoft.images.QrBitmapFactory
import com.samsung.android.media.SemBitmapFactory

object LocalBitmapDecoder {
    private const val TAG = "LocalBitmapDecoder"

    fun decodeBitmap(mediaItem: FileItem, viewRect: Rect, isThumbnail: Boolean): Bitmap? {
        Log.d(TAG, "createBitmap")
        var bitmap: Bitmap? = null
        val filePath = mediaItem.filePath

        try {
            // crop=true uses the larger of the two ratios, so the sample size is the bigger one. A
            // view rectangle with no size throws here, and the catch below returns null.
            val sampleSize = BitmapUtils.calculateSampleSize(mediaItem.width, mediaItem.height, viewRect.width(), viewRect.height(), true)
            // A bitmap returned from QrBitmapFactory skips the rotation and fitting below.
            if (BitmapUtils.isUnsupportedExtension(filePath)) {
                Log.d(TAG, "createBitmap - image is decoded by QrBitmapFactory")
                bitmap = QrBitmapFactory.decodeFile(filePath, BitmapUtils.createQrDecodeOptions(sampleSize))
            }
            if (bitmap == null) {
                // A null filePath throws here and ends in the catch with a null result.
                if (BitmapUtils.isHeic(filePath!!)) {
                    Log.d(TAG, "createBitmap - image is decoded by SemBitmapFactory")
                    bitmap = if (isThumbnail) {
                        // The thumbnail decode uses default options, so sampleSize is not applied
                        // on this path.
                        SemBitmapFactory.decodeThumbnailFile(filePath, BitmapFactory.Options())
                    } else {
                        SemBitmapFactory.decodeFile(filePath, BitmapUtils.createDecodeOptions(sampleSize))
                    }
                }
                if (bitmap == null) {
                    Log.d(TAG, "createBitmap - image is decoded by BitmapFactory")
                    bitmap = BitmapFactory.decodeFile(filePath, BitmapUtils.createDecodeOptions(sampleSize))
                }
                bitmap = BitmapUtils.rotateAndFit(bitmap, mediaItem.rotation, viewRect.width(), viewRect.height())
            }
        } catch (e: Exception) {
            // The method then returns whatever bitmap was assigned before the exception, or null.
            Log.e(TAG, e.toString())
        }
        return bitmap
    }

    fun createThumbnail(mediaItem: FileItem, mediaCategory: Int, viewRect: Rect): Bitmap? {
        var result: Bitmap? = null
        when (mediaCategory) {
            // Categories 1 and 2 differ only in whether decodeBitmap may use the HEIC thumbnail
            // decode.
            1 -> {
                result = decodeBitmap(mediaItem, viewRect, true)
            }
            2 -> {
                result = decodeBitmap(mediaItem, viewRect, false)
            }
            3 -> {
                Log.d(TAG, "createThumbnail - mediaType : " + mediaItem.kind)
                try {
                    val bitmap = if (BitmapUtils.isHeic(mediaItem.filePath!!)) {
                        SemBitmapFactory.decodeThumbnailFile(mediaItem.filePath, BitmapFactory.Options())
                    } else {
                        null
                    }
                    // A non-HEIC file, or a HEIC file whose thumbnail decode returns null, is
                    // decoded at full size with no sample size. ThumbnailUtils then scales and
                    // centre-crops it to the view rectangle and recycles the full decode. Either
                    // bitmap is then rotated but not fitted.
                    result = BitmapUtils.rotateBitmap(bitmap
                        ?: ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile((mediaItem.filePath)), viewRect!!.width(), viewRect!!.height(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT),
                        mediaItem.rotation)
                    return result
                } catch (e: Exception) {
                    Log.e(TAG, e.toString())
                }
            }
            else -> {
                throw IllegalArgumentException("$mediaCategory not support")
            }
        }
        return result
    }
}
