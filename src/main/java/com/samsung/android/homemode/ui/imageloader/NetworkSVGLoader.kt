/*
 * Loads a network image into a view with Glide, asking for the SVG form by adding contentType=svg
 * to the URL's query. dispatch returns false at once on a missing URL; otherwise it suspends until
 * the continuation handed to the listener is resumed.
 */
package com.samsung.android.homemode.ui.imageloader

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.samsung.android.homemode.infra.glide.SvgRequestListener
import app.log.HomeModeLog
import java.net.URI
import java.net.URISyntaxException
import kotlin.coroutines.suspendCoroutine

class NetworkSVGLoader : BaseLoader() {
    companion object {
        private const val TAG = "NetworkSVGLoader"
        private const val GLIDE_TAG = "GlideUtil"
        private const val CONTENT_TYPE_SVG = "contentType=svg"
    }

    override suspend fun dispatch(parameter: LoaderParameter): Boolean {
        HomeModeLog.logInfo(TAG, "dispatch url : " + parameter.network)
        val url = parameter.network
        // Null also counts as empty, so the !! below holds.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        return suspendCoroutine { continuation ->
            // Request the SVG variant by appending the content type to the existing query
            val uri = URI.create(url!!)
            val query = StringBuilder()
            uri.query?.let {
                query.append(it)
                query.append('&')
            }
            query.append(CONTENT_TYPE_SVG)
            // If rebuilding the URI fails, the error is logged and loading continues with the
            // fallback.
            val svgUrl = try {
                URI(uri.scheme, uri.authority, uri.path, query.toString(), uri.fragment).toString()
            } catch (e: URISyntaxException) {
                HomeModeLog.logErrorWithThrowable(GLIDE_TAG, "addQueryParams", e)
                ""
            }
            Glide
                .with(parameter.view)
                .apply { clear(parameter.view) }
                .`as`(Drawable::class.java)
                .timeout(3*1000)
                .placeholder(parameter.defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(svgUrl)
                .signature(ObjectKey(parameter.lastUpdateDate))
                .addListener(
                    SvgRequestListener(parameter.view, SvgLoadResumer(continuation, 1))
                ).into(parameter.view)
        }
    }
}
