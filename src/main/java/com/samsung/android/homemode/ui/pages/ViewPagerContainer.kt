package com.samsung.android.homemode.ui.pages

import android.app.WallpaperManager
import android.content.Context
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.resources.DrawableIds
import com.samsung.android.homemode.ui.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A container view that holds pages; its background shows the blurred wallpaper.
 *
 * @constructor Initializes the view pager container with the given context.
 * @param context The context in which this container is used.
 */
class ViewPagerContainer(context: Context) : FrameLayout(context) {
    // Function to update background
    private fun updateBackground() {
        // Default dispatcher keeps reading and blurring the wallpaper off the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            // Blur the wallpaper off the main thread
            val wallpaperManager = WallpaperManager.getInstance(context)
            // With no wallpaper drawable, nothing is blurred and the background stays as it was.
            val wallpaperBmp = wallpaperManager.drawable?.toBitmap()

            if (wallpaperBmp != null) {
                val blurred = UiUtils.blurBitmap(context, wallpaperBmp, 25.0f)
                // Image and foreground are set on Main because views may only be touched there.
                withContext(Dispatchers.Main) {
                    binding.backgroundImage.setImageBitmap(blurred)
                    binding.backgroundImage.foreground =
                        ResourcesCompat.getDrawable(resources, DrawableIds.page_navigation_tint, null)
                }
            }
        }
    }
}
