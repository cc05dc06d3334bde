/*
 * Builds two fixed loader chains once and runs each icon request through one of them, reporting
 * the outcome to an optional callback. Each entry point turns its nullable strings into empty
 * strings and packs them with the view into a LoaderParameter. It then calls load on the chain
 * head, which tries the network, then a local resource, then the default resource. The async
 * variants start a main-thread coroutine and return at once, while loadSVGImage suspends and
 * returns the chain result itself.
 */
package com.samsung.android.homemode.ui.imageloader

import android.content.Context
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import app.log.HomeModeLog
import app.bratelor.device.DeviceIconLoadCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ImageLoaderManager {
    /**
     * The default SVG loader returns true whenever it runs, so an SVG request that reaches the end
     * of this chain counts as success even when defaultResId is 0.
     */
    private val svgLoaderChain =
        NetworkSVGLoader().apply {
            next = TypedLoader(TypedLoader.TYPE_LOCAL_SVG).apply {
                next = TypedLoader(TypedLoader.TYPE_DEFAULT_SVG)
            }
        }
    private val lottieLoaderChain = NetworkLottieLoader().apply {
        next = TypedLoader(TypedLoader.TYPE_LOCAL_LOTTIE).apply {
            next = TypedLoader(TypedLoader.TYPE_DEFAULT_LOTTIE)
        }
    }

    fun loadSVGImageAsync(
        view: ImageView,
        network: String?,
        local: String?,
        context: Context,
        callback: DeviceIconLoadCallback?,
        lastUpdateDate: String?,
        defaultResId: Int,
    ) {
        // A new scope is made for each call and no job is kept, so a started load cannot be
        // cancelled from here; the callback runs on the main thread.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            val result = loadSVGImage(view, network, local, context, lastUpdateDate, defaultResId)
            if (result) callback?.onLoadFinished(view) else callback?.onLoadFailed(view)
        }
    }

    fun loadLottieImageAsync(
        view: LottieAnimationView,
        network: String?,
        local: String?,
        context: Context,
        type: String?,
        callback: DeviceIconLoadCallback?,
        lastUpdateDate: String?,
        defaultResId: Int,
    ) {
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            val loaderParam = LoaderParameter(
                network.orEmpty(),
                local.orEmpty(),
                context,
                lastUpdateDate.orEmpty(),
                defaultResId,
                type.orEmpty(),
                view,
            )
            val result = lottieLoaderChain.load(loaderParam)
            if (result) callback?.onLoadFinished(view) else callback?.onLoadFailed(view)
        }
    }

    suspend fun loadSVGImage(
        view: ImageView,
        network: String?,
        local: String?,
        context: Context,
        lastUpdateDate: String?,
        defaultResId: Int,
    ): Boolean {
        HomeModeLog.logInfo("ImageLoaderManager", "loadSVGImage network : $network, local : $local")

        // Type is left empty because the SVG loaders in TypedLoader never read it.
        val loaderParam = LoaderParameter(network.orEmpty(), local.orEmpty(), context, lastUpdateDate.orEmpty(), defaultResId, "", view)
        return svgLoaderChain.load(loaderParam)
    }
}
