/*
 * Shows a thumbnail for a FileItem in an ImageView, using the two-level cache from
 * SizeLimits.limit keyed by file path plus the ts value. A cache hit is applied at once on the
 * calling thread. A miss starts an ImageLoadTask coroutine on the IO dispatcher that checks the
 * cache again, decodes the item, falls back to a generated broken-image thumbnail and stores a new
 * result in both caches. It then sets the view on the main thread. pendingLoads keeps at most one
 * task per view, keyed weakly so views can still be collected.
 */
package com.samsung.android.homemode.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.ImageView
import androidx.core.content.ContextCompat
import image.cache.BitmapHolder
import image.cache.ImageDiskCache
import image.cache.ImageMemoryCache
import image.cache.SizeLimits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.HomeModeLog
import app.media.FileItem
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object ImageLoader: GestureEmptyHolder {
    /**
     * Holds the in-flight task for each view. An entry is removed when a cached bitmap wins, when
     * a different path replaces the task, or when the task delivers its bitmap.
     */
    val pendingLoads = WeakHashMap<ImageView, ImageLoadTask>()

    fun loadImage(context: Context?, ts: Long, imageView: ImageView, item: FileItem?, fastScroll: Boolean, bounds: Rect?) {
        // A null item returns at once without touching the view or any pending task.
        val bitmap = if (item != null) {
            SizeLimits.limit.getBitmapFromCache(item.filePath + ts)
        } else {
            return
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)

            // A cache hit supersedes any older load for this view, so that task is cancelled and
            // dropped before it can overwrite the image.
            val task = pendingLoads[imageView]
            if (task != null) {
                task.cancelJob()
                pendingLoads.remove(imageView)
            }
        } else {
            // During fast scrolling no decoding is started, and the view is cleared so it does not
            // keep showing its previous image.
            if (fastScroll) {
                imageView.setImageBitmap(null)
                return
            }

            val filePath = item.filePath
            val existingTask = pendingLoads[imageView]
            if (existingTask != null) {
                // Only the path is compared, so a running task for the same file is kept even when
                // ts differs.
                if (existingTask.animator.filePath == filePath) {
                    return
                }

                existingTask.cancelJob()
                pendingLoads.remove(imageView)
            }

            val task = ImageLoadTask()
            task.startTime = ts
            task.animator = item
            task.bounds = bounds
            // The application context is stored rather than the caller's, and context must be
            // non-null on this path.
            task.context = context!!.applicationContext
            task.viewRef = WeakReference<ImageView?>(imageView)
            task.targetRef = WeakReference<GestureEmptyHolder?>(this)
            pendingLoads[imageView] = task

            task.job = CoroutineScope(Dispatchers.IO).launch {
                val job = task.job
                // task.job is read again before each stage, so a task whose job was cancelled
                // meanwhile skips the remaining decode and cache work.
                if (job == null || !job.isCancelled) {
                    val bitmap = SizeLimits.limit
                    task.bitmap = bitmap.getBitmapFromCache(filePath + ts)
                    HomeModeLog.logDebug("ImageUpdateTask", "getBitmapFromCache : " + task.bitmap)
                    // Only a bitmap that was not found in the cache is written back later. That
                    // includes the broken-image placeholder, so later loads of the same key hit
                    // the cache.
                    val addBitmapToCache = task.bitmap == null
                    val context = task.context
                    val job2 = task.job
                    if (task.bitmap == null && (job2 == null || !job2.isCancelled)) {
                        task.bitmap = com.bumptech.glide.d.decodeItemBitmap(context, item, 3, task.bounds)
                        HomeModeLog.logDebug("ImageUpdateTask", "getThumbnail : " + task.bitmap)
                    }

                    val job3 = task.job
                    if (task.bitmap == null && (job3 == null || !job3.isCancelled)) {
                        // 썸네일을 가져오지 못하면 깨진 이미지 아이콘을 가운데 둔 썸네일을 만든다.
                        val drawable = ContextCompat.getDrawable(context, DrawableIds.broken_image_icon)
                        val brokenIcon = if (drawable != null) {
                            val iconBitmap = Bitmap.createBitmap(
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(iconBitmap)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                            iconBitmap
                        } else {
                            null
                        }
                        val brokenThumbnail = if (brokenIcon == null) {
                            null
                        } else {
                            val thumbnailSize = context.resources
                                .getDimensionPixelSize(DimensionIds.album_picker_item_view_size)
                            val background = Bitmap.createBitmap(
                                thumbnailSize,
                                thumbnailSize,
                                Bitmap.Config.ARGB_8888
                            )
                            val canvas = Canvas(background)
                            canvas.drawColor(
                                ContextCompat.getColor(
                                    context,
                                    ColorIds.album_picker_broken_image_background_color
                                )
                            )
                            canvas.drawBitmap(
                                brokenIcon,
                                ((thumbnailSize - brokenIcon.width) shr 1).toFloat(),
                                ((thumbnailSize - brokenIcon.height) shr 1).toFloat(),
                                null
                            )
                            Bitmap.createBitmap(background, 0, 0, background.width, background.height)
                        }
                        task.bitmap = brokenThumbnail
                        HomeModeLog.logDebug(
                            "ImageUpdateTask",
                            "getBrokenPictureThumbnail : " + brokenThumbnail
                        )
                    }

                    val bitmap2 = task.bitmap
                    if (bitmap2 != null && addBitmapToCache) {
                        val filePath = filePath + ts
                        val bitmap3 = task.bitmap
                        if (filePath != null && bitmap3 != null) {
                            val memoryCache = bitmap.primary as com.bumptech.glide.g_2
                            HomeModeLog.logDebug("ImageMemCache", "getFromCache key : $filePath")
                            // Each cache level is filled only if it has no entry for the key, so
                            // an existing entry is never replaced.
                            if ((memoryCache.value as ImageMemoryCache?)?.get(filePath) == null) {
                                HomeModeLog.logDebug(
                                    "ImageCacheManager",
                                    "Add to memory cache key : $filePath"
                                )
                                memoryCache.addToCache(filePath, BitmapHolder(bitmap3))
                            }
                            val diskCache = bitmap.secondary as ImageDiskCache
                            if (diskCache.getFromCache(filePath) == null) {
                                HomeModeLog.logDebug(
                                    "ImageCacheManager",
                                    "Add to disk cache key : $filePath"
                                )
                                diskCache.addToCache(filePath, BitmapHolder(bitmap3))
                            }
                        }
                    }
                }

                // The view is updated on the main thread only if the job is not cancelled and both
                // weak references still resolve. The pendingLoads entry is removed only on that
                // success.
                withContext(Dispatchers.Main) {
                    val currentJob = task.job
                    if (currentJob == null || !currentJob.isCancelled) {
                        val view = task.viewRef.get()
                        val target = task.targetRef.get()
                        val bitmap2 = task.bitmap
                        if (bitmap2 != null && view != null && target != null) {
                            view.setImageBitmap(bitmap2)
                            pendingLoads.remove(view)
                        }
                    }
                }
            }
        }
    }
}
