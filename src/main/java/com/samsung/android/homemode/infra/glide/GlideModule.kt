/*
 * Registers the SVG and Lottie pipeline with Glide's registry at setup. SvgLottieDecoder turns
 * InputStreams into SVG documents or SceneCompositions. DrawableResourceCodec transcodes those
 * into PictureDrawable, Bitmap or LottieDrawable and encodes SVGs for the disk cache. The type
 * constants are the codes those classes switch on, so each value must match theirs; for example, 3
 * here is the codec's SVG-drawable case.
 */
package com.samsung.android.homemode.infra.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import homemode.util.HomeModeUtils
import app.log.HomeModeLog
import java.io.InputStream

class GlideModule : HomeModeUtils() {
    override fun onSetup(context: Context, glide: Glide, registry: Registry) {
        HomeModeLog.logDebug(TAG, "registerComponents")

        registry.register(SVG::class.java, PictureDrawable::class.java, DrawableResourceCodec(TYPE_SVG_DRAWABLE))
        // append places these decoders after any already registered for the same classes.
        registry.append(InputStream::class.java, SVG::class.java, SvgLottieDecoder(TYPE_SVG_DOCUMENT))
        registry.append(SVG::class.java, DrawableResourceCodec<SVG, Any>(TYPE_SVG_BITMAP_ENCODER))
        registry.register(SVG::class.java, Bitmap::class.java, DrawableResourceCodec(TYPE_SVG_BITMAP_DRAWABLE))
        registry.register(LottieComposition::class.java, LottieDrawable::class.java, DrawableResourceCodec(TYPE_LOTTIE_DRAWABLE))
        registry.append(InputStream::class.java, SceneComposition::class.java, SvgLottieDecoder(TYPE_LOTTIE_ANIMATION))
    }

    companion object {
        private const val TAG = "GlideModule"
        private const val TYPE_SVG_DRAWABLE = 3
        private const val TYPE_SVG_DOCUMENT = 0
        private const val TYPE_SVG_BITMAP_ENCODER = 1
        private const val TYPE_SVG_BITMAP_DRAWABLE = 2
        private const val TYPE_LOTTIE_DRAWABLE = 0
        private const val TYPE_LOTTIE_ANIMATION = 1
    }
}
