/*
 * Turns decoded SVG or Lottie resources into drawables or bitmaps for Glide and writes SVGs to the
 * disk cache as PNG. The type passed in by GlideModule picks the transcode output: 0 gives a
 * looping LottieDrawable, 2 a Bitmap rasterized from the SVG, and 3 or any other value a
 * PictureDrawable. encode ignores type and always rasterizes an SVG.
 */
package com.samsung.android.homemode.infra.glide

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.PictureDrawable
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import app.log.HomeModeLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DrawableResourceCodec<Z, T>(

    private val type: Int

) : ResourceTranscoder<Z, T>, ResourceEncoder<Z> {

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // TRANSFORMED tells Glide to write the resource after transformations, which is what
        // encode receives.
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * The get() casts throw ClassCastException if a type value is registered against the wrong
     * resource class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun transcode(toTranscode: Resource<Z>, options: Options): Resource<T>? {
        return when (type) {
            TYPE_LOTTIE_DRAWABLE -> {
                val composition = toTranscode.get() as LottieComposition
                LottieDrawable().apply {
                    setComposition(composition)
                    // INFINITE repeats the animation without end.
                    repeatCount = ValueAnimator.INFINITE
                }.let { SimpleResource(it) }
            }
            TYPE_SVG_DRAWABLE -> SimpleResource(PictureDrawable((toTranscode.get() as SVG).renderToPicture()))
            TYPE_SVG_BITMAP_DRAWABLE -> PictureDrawable((toTranscode.get() as SVG).renderToPicture()).run {
                // The bitmap takes the SVG's intrinsic size, so a 48x24 document gives a 48x24
                // ARGB_8888 bitmap; a zero width or height makes createBitmap throw.
                Bitmap.createBitmap(
                    intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                ).let { bitmap ->
                    Canvas(bitmap).let { canvas ->
                        setBounds(0, 0, canvas.width, canvas.height)
                        draw(canvas)
                    }
                    SimpleResource(bitmap)
                }
            }
            else -> SimpleResource(PictureDrawable((toTranscode.get() as SVG).renderToPicture()))
        } as Resource<T>
    }

    override fun encode(data: Resource<Z>, file: File, options: Options): Boolean {
        val drawable = PictureDrawable((data.get() as SVG).renderToPicture())
        try {
            return FileOutputStream(file).use { out ->
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // Setting the bounds to the full canvas makes the picture fill the bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                // The result of compress is what use returns, and so what encode returns.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: IOException) {
            HomeModeLog.logErrorWithThrowable(TAG, "encode exception", e)
            // An IOException from opening or writing the file reports the write as failed.
            return false
        }
    }

    companion object {
        private const val TAG = "GlideModule"

        private const val TYPE_SVG_DRAWABLE = 3
        private const val TYPE_SVG_BITMAP_DRAWABLE = 2
        private const val TYPE_LOTTIE_DRAWABLE = 0
    }
}
