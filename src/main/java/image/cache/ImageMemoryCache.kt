package image.cache

import androidx.collection.LruCache

/**
 * The memory level of the image cache: decoded bitmaps by key, sized in KB (the app gives it an
 * eighth of the heap in KB).
 */
class ImageMemoryCache(maxSize: Int) : LruCache<String, BitmapHolder>(maxSize) {
    override fun sizeOf(key: String, value: BitmapHolder): Int {
        return value.bitmap.byteCount / 1024
    }
}
