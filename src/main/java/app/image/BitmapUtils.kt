/*
 * Sizes and orients decoded images. calculateSampleSize picks a power-of-two sample size under a
 * 50 MiB budget, the option builders pass it to BitmapFactory or QrBitmapFactory, and rotateAndFit
 * rotates and then shrinks the result. Extension checks on the path decide which decoder is tried.
 * A rotation recycles the input bitmap, so callers must keep only the returned one.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.quramsoft.images.QrBitmapFactory
import java.util.Locale
import kotlin.math.ceil

object BitmapUtils {

    @JvmField
    val specialExtensions = listOf("dng", "raf", "heic", "heif")
    /**
     * Checked against 2 bytes per pixel, which is the size of the RGB_565 config that
     * createDecodeOptions sets.
     */
    private const val SAFE_MEMORY_SIZE = 50 * 1024 * 1024

    fun rotateAndFit(bitmap: Bitmap?, rotate: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
        var destBitmap = rotateBitmap(bitmap, rotate)?.let { it } ?: return null

        val reqSize = maxOf(reqWidth, reqHeight)
        val width = destBitmap.width
        val height = destBitmap.height

        if (width <= reqSize && height <= reqSize) {
            return destBitmap
        }

        // reqSize is the larger requested side, and if only one edge exceeds it the bitmap is
        // returned unscaled. Example: 4000x3000 with reqSize 1080 becomes 1440x1080.
        if (width > reqSize && height > reqSize) {
            // Scale so that the shorter edge matches the requested size
            val ratio = reqSize.toFloat() / minOf(width, height)
            destBitmap = Bitmap.createScaledBitmap(destBitmap, (width * ratio).toInt(), (height * ratio).toInt(), false)
        }
        return destBitmap
    }

    /**
     * Returns src unchanged for 0 degrees or a null src; otherwise it returns a rotated, filtered
     * copy and recycles src.
     */
    fun rotateBitmap(src: Bitmap?, degrees: Int): Bitmap? {
        var dest: Bitmap? = src ?: return null
        if (degrees != 0 && src != null) {
            val w = src.width
            val h = src.height
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            dest = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true)
            src.recycle()
        }
        return dest
    }

    fun createDecodeOptions(sampleSize: Int): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.RGB_565
            inSampleSize = sampleSize
        }
    }

    /**
     * This is a suffix test, so a name ending in heic without a dot also matches.
     */
    fun isHeic(filePath: String): Boolean {
        val lowerCaseFilePath = filePath.lowercase(Locale.getDefault())
        return !(!lowerCaseFilePath.endsWith("heic") && !lowerCaseFilePath.endsWith("heif"))
    }

    fun calculateSampleSize(width: Int, height: Int, dstWidth: Int, dstHeight: Int, crop: Boolean): Int {
        val widthRatio: Float
        val heightRatio: Float
        // These hold the long and short edges, so imageRatio is at least 1.
        if (width > height) {
            widthRatio = width.toFloat()
            heightRatio = height.toFloat()
        } else {
            widthRatio = height.toFloat()
            heightRatio = width.toFloat()
        }
        val shortEdgeRatio = maxOf(dstWidth, dstHeight)
        val imageRatio = widthRatio / heightRatio
        // Example, 4000x3000 into 1080x1920: crop takes 3.70, which gives 4, and otherwise 1.56,
        // which gives 2. With crop, a zero destination side yields Infinity or NaN, which converts
        // outside the accepted range and throws.
        var n = if (crop) {
            maxOf(width.toFloat() / dstWidth, height.toFloat() / dstHeight)
        } else if (imageRatio < 2.7f) {
            minOf(width.toFloat() / dstWidth, height.toFloat() / dstHeight)
        } else {
            // Example, 12000x2000 into 1080x1080: n0 is 3.7, the image is divided by 3 to
            // 4000x666, and n is 0.62, which is clamped to 1.
            val n0 = maxOf(height, width).toFloat() / (3 * shortEdgeRatio)
            val tempWidth: Int
            val tempHeight: Int
            if (n0 > 1.0f) {
                val tempSize = n0.toInt()
                tempWidth = width / tempSize
                tempHeight = height / tempSize
            } else {
                tempWidth = width
                tempHeight = height
            }
            minOf(tempWidth, tempHeight).toFloat() / shortEdgeRatio
        }
        if (n <= 1.0f) {
            n = 1.0f
        }
        val sampleSize = ceil(n.toDouble()).toInt()
        if (sampleSize in 1 .. (1 shl 30)) {
            // Round up to the next power of two
            var roundedSize = sampleSize - 1
            // Example: 5 becomes 4, is smeared to 7, and plus 1 gives 8, while 4 stays 4. The 2^30
            // cap keeps this from overflowing Int.
            roundedSize = roundedSize or (roundedSize ushr 16)
            roundedSize = roundedSize or (roundedSize ushr 8)
            roundedSize = roundedSize or (roundedSize ushr 4)
            roundedSize = roundedSize or (roundedSize ushr 2)
            roundedSize = roundedSize or (roundedSize ushr 1)
            val initialSize = roundedSize + 1
            var adjustedSize = initialSize
            // Double the sample size until the decoded image (2 bytes per pixel) fits the memory budget
            while (true) {
                // For the 12000x2000 panorama at size 1 this is 48,000,000 bytes, within
                // 52,428,800, so 1 is returned.
                if ((width / adjustedSize) * (height / adjustedSize) * 2 <= SAFE_MEMORY_SIZE) {
                    return adjustedSize
                }
                adjustedSize *= 2
            }
        } else {
            throw IllegalArgumentException("n is invalid: $sampleSize")
        }
    }

    fun createQrDecodeOptions(sampleSize: Int): QrBitmapFactory.Options {
        return QrBitmapFactory.Options().apply {
            orientation = 4096
            inPreferredConfig = 0
            inSampleSize = sampleSize
        }
    }

    fun isUnsupportedExtension(filePath: String?): Boolean {
        // The greedy match keeps the text after the last dot, so a path without a dot is compared
        // whole. A null path gives an empty extension and false. Any extension that is not listed,
        // such as jpg, returns true.
        val extension = filePath?.replace(Regex("""^.*\."""), "") ?: ""
        return !extension.isEmpty() && !specialExtensions.contains(extension.lowercase(Locale.getDefault()))
    }
}
