/*
 * Fetches an animation from the network URL through Glide and reports whether it arrived. Dispatch
 * returns false before any request when the URL is empty or the view is not a LottieAnimationView,
 * which lets the chain move on. Otherwise it suspends until the Glide listener resumes the
 * coroutine with a Boolean.
 */
package com.samsung.android.homemode.ui.imageloader

import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.log.HomeModeLog
import com.samsung.android.homemode.infra.glide.AnimatedIconTarget
import com.samsung.android.homemode.infra.glide.CallbackRequestListener
import com.samsung.android.homemode.infra.glide.SceneComposition
import com.bumptech.glide.signature.ObjectKey
import kotlin.coroutines.suspendCoroutine

class NetworkLottieLoader : BaseLoader() {
    companion object {
        private const val TAG = "NetworkLottieLoader"
    }

    override suspend fun dispatch(param: LoaderParameter): Boolean {
        HomeModeLog.logInfo(TAG, "dispatch network : ${param.network}")

        val url = param.network
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (param.view !is LottieAnimationView) {
            return false
        }
        val result =
            suspendCoroutine<Boolean> { cont ->
                val animView = param.view
                val callback = SvgLoadResumer(cont, 0)
                val target = AnimatedIconTarget(animView, param.type, url)
                val context = param.context
                val lastUpdateDate = param.lastUpdateDate
                // Clearing the target first drops any earlier request on this view. The
                // lastUpdateDate signature keys the cache, so a new date forces a fresh fetch, and
                // the request times out after 3000 ms.
                Glide.with(context)
                    .also { it.clear(target) }
                    .`as`(SceneComposition::class.java)
                    .timeout(3000)
                    .placeholder(param.defaultResId)
                    .load(url)
                    .signature(ObjectKey(lastUpdateDate))
                    .addListener(CallbackRequestListener(callback))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(target)
            }

        HomeModeLog.logInfo(TAG, "dispatch result : $result")

        return result
    }
}
