/*
 * Glide listener that reports the end of a SceneComposition load to an SvgLoadResumer, calling
 * resumeSucceeded on success and resumeFailed on failure.
 */
package com.samsung.android.homemode.infra.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.samsung.android.homemode.ui.imageloader.SvgLoadResumer

class CallbackRequestListener(

    private val callback: SvgLoadResumer

) : RequestListener<SceneComposition> {

    override fun onResourceReady(
        resource: SceneComposition,
        model: Any,
        target: Target<SceneComposition>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback.resumeSucceeded()
        // Returning false still lets the target receive the resource as usual; the listener only
        // signals.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<SceneComposition>,
        isFirstResource: Boolean
    ): Boolean {
        callback.resumeFailed()
        // Returning false here likewise leaves the target's own failure handling to run.
        return false
    }
}
