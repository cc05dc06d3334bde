package com.samsung.android.homemode.ui.imageloader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Base class for image loaders.
 * Each loader can be chained and will try the next loader if the current one fails.
 */
abstract class BaseLoader {
    /**
     * A null link ends the chain, and doNext then reports false.
     */
    var next: BaseLoader? = null

    /**
     * Proceeds to the next loader in the chain.
     */
    suspend fun doNext(param: LoaderParameter): Boolean {
        return next?.load(param) ?: false
    }

    /**
     * Loads the image using the specific loader implementation.
     */
    suspend fun load(param: LoaderParameter): Boolean {
        // Dispatch always runs on the main thread, where loaders touch the view; immediate avoids
        // a re-post when already there, and the caller suspends until dispatch finishes. A failed
        // dispatch hands on to the next loader.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        return scope.async { dispatch(param) }.await() || doNext(param)
    }

    /**
     * Dispatches the loading task to the loader-specific implementation.
     * @return true if the loading is successfully completed, false otherwise.
     */
    abstract suspend fun dispatch(param: LoaderParameter): Boolean
}
