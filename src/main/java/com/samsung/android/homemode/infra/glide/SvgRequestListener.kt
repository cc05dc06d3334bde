/*
 * Glide listener for SVG drawable loads into an ImageView that reports success to the
 * SvgLoadResumer and, on failure, logs and queues a CacheWriteTask on the view.
 */
package com.samsung.android.homemode.infra.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.samsung.android.homemode.ui.imageloader.SvgLoadResumer
import app.log.HomeModeLog

class SvgRequestListener(

    private val imageView: ImageView,
    private val callback: SvgLoadResumer

) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback.resumeSucceeded()
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        HomeModeLog.logWarning(TAG, "SVG onLoadFailed")
        // The task runs later on the view's thread, with the target as source, the callback as
        // data and the view as extra, under type 0.
        imageView.post(CacheWriteTask(target, callback, TYPE_DRAWABLE, imageView))
        // Returning false in both callbacks lets Glide go on to the target's own success or
        // failure handling.
        return false
    }

    companion object {
        private const val TAG = "GlideUtil"
        private const val TYPE_DRAWABLE = 0
    }
}
