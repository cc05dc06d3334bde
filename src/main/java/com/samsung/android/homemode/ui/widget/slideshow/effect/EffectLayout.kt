/*
 * A FrameLayout that shows one slideshow bitmap in an inner image view and runs a pan, zoom or
 * fade effect on it. Callers set bitmap, blurBitmap and faceList first, then call setEffectState
 * with a slideshow style. That call ends any running animation, fits the bitmap to the parent
 * bounds of the image view and picks an overflow axis. It then has the private overload build the
 * matching Effect strategy and prepares that strategy with the face rectangles. stopEffect cancels
 * both animators and removes the pending hideRunnable; the layout's own alpha is driven by the two
 * ObjectAnimators.
 */
package com.samsung.android.homemode.ui.widget.slideshow.effect

import app.settings.ActionRunner
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.g_2
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.widget.slideshow.effect.BitmapSpec.Axis
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract.Effect
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract.EffectType
import app.slideshow.effect.EffectChangeListener
import app.slideshow.effect.EffectInput
import app.slideshow.effect.PanAndZoomBasicEffect
import app.slideshow.effect.PanAndZoomMovingFrameEffect
import app.slideshow.effect.ZoomAndFadeEffect
import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.Layout
import app.resources.ViewIds

@SuppressLint("AppCompatCustomView")
class EffectLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val NONE = 0
    }

    /**
     * Both animators target this layout's alpha with the same interpolator, but only alphaAnimator
     * gets the PageAnimatorListener in init.
     */
    val alphaAnimator: ObjectAnimator
    val fadeAnimator: ObjectAnimator
    var animatorSet: AnimatorSet? = null
    var bitmap: Bitmap? = null
    /**
     * Starts as g_2(this) and is restored to it when no bounds could be read; otherwise the
     * private setEffectState replaces it by type.
     */
    var effectStrategy: Effect = g_2(this)
    var effectView: ImageView
    @JvmField
    var effectChangeListener: EffectChangeListener? = null

    /**
     * Passed unchanged to the strategy's prepare call; it is empty by default.
     */
    var faceList: List<Rect> = mutableListOf()

    var blurBitmap: Bitmap? = null
    val blurImageView: ImageView
    val blackOpacityImageView: ImageView

    val hideRunnable = ActionRunner(22, this)

    /**
     * Example: a 10000 ms set with a 500 ms fade gives 9600 ms; with no set, 3000 ms is returned.
     */
    val totalDuration: Long
        get() = animatorSet?.let { it.totalDuration - fadeAnimator.duration + 100 } ?: 3000

    init {

        val sineInOut90Interpolator = AnimationUtils.loadInterpolator(
            context,
            InterpolatorIds.sine_in_out_60
        )

        alphaAnimator = ObjectAnimator().apply {
            target = this@EffectLayout
            setProperty(ALPHA)
            interpolator = sineInOut90Interpolator
        }

        fadeAnimator = ObjectAnimator().apply {
            target = this@EffectLayout
            setProperty(ALPHA)
            interpolator = sineInOut90Interpolator
        }

        inflate(context, Layout.layout_slideshow_effect, this)
        alphaAnimator.addListener(PageAnimatorListener(9, this))

        // Starts fully transparent, so the layout stays hidden until an alpha animator raises it.
        alpha = 0f
        // Lets the child images draw outside this layout's bounds.
        clipChildren = false
        effectView = requireViewById(ViewIds.effect_image)
        blurImageView = requireViewById(ViewIds.blur_image)
        val calcBlurDarkness = context.getColor(ColorIds.black_20)
        blurImageView.setColorFilter(calcBlurDarkness)
        blackOpacityImageView = requireViewById(ViewIds.black_opacity_image_for_blur)
    }

    fun setEffectState(slideShowStyle: SlideshowStyle) {
        // Nothing is prepared when the bitmap is missing or recycled, but the blur step at the end
        // still runs.
        bitmap?.takeIf { !it.isRecycled }?.let {
            if (layerType != LAYER_TYPE_HARDWARE) {
                setLayerType(LAYER_TYPE_HARDWARE, null)
            }
            effectView.setImageBitmap(this@EffectLayout.bitmap)

            // end() rather than cancel() makes a running set jump to its final values before the
            // strategy is reset.
            animatorSet?.let { previousAnimatorSet ->
                if (previousAnimatorSet.isStarted) {
                    HomeModeLog.logDebug("EffectLayout", "initializeEffectState, previous animation is running.")
                    animatorSet?.end()
                }
            }
            effectStrategy.reset()

            var boundingRect: Rect? = null

            // Bounds come from the image view's parent, not from this layout; if that parent is
            // not a View, boundingRect stays null and the default strategy is restored below.
            effectView.parent?.let { parent ->
                if (parent is View) {
                    boundingRect = Rect(0, 0, parent.width, parent.height)
                }
            }

            val isEffectAvailable = boundingRect?.let { boundingRect ->
                this@EffectLayout.bitmap?.let { bitmap ->
                    // Fit the bitmap to the bounds and find the axis on which it overflows past the zoom threshold
                    val width = boundingRect.width()
                    val height = boundingRect.height()
                    var bitmapWidth = bitmap.width
                    var bitmapHeight = bitmap.height
                    val boundsRatio = width.toFloat() / height
                    val bitmapRatio = bitmapWidth.toFloat() / bitmapHeight
                    val axis: Axis
                    // The bitmap is wider than the bounds, so it is scaled to the bounds height.
                    // Example: bounds 1000x500 and bitmap 4000x1000 give 2000x500; with a
                    // threshold of 0.2, 2000 > 1200, so the axis is HORIZONTAL.
                    if (bitmapRatio > boundsRatio) {
                        if (height != bitmapHeight) {
                            bitmapWidth = (height.toFloat() / bitmapHeight * bitmapWidth).toInt()
                            bitmapHeight = height
                        }
                        val value = TypedValue()
                        context.resources.getValue(
                            DimensionIds.slideshow_viewing_effect_zoom_in_out_threshold,
                            value,
                            true
                        )
                        axis = if (bitmapWidth.toFloat() > value.float * width + width) {
                            Axis.HORIZONTAL
                        } else {
                            Axis.NONE
                        }
                    } else if (bitmapRatio < boundsRatio) {
                        if (width != bitmapWidth) {
                            bitmapHeight = (width.toFloat() / bitmapWidth * bitmapHeight).toInt()
                            bitmapWidth = width
                        }
                        val value = TypedValue()
                        context.resources.getValue(
                            DimensionIds.slideshow_viewing_effect_zoom_in_out_threshold,
                            value,
                            true
                        )
                        axis = if (bitmapHeight.toFloat() > value.float * height + height) {
                            Axis.VERTICAL
                        } else {
                            Axis.NONE
                        }
                    } else {
                        axis = Axis.NONE
                        bitmapWidth = width
                        bitmapHeight = height
                    }
                    HomeModeLog.logDebug(
                        "EffectUtils",
                        "Axis : $axis, width : $width, height : $height, bitmapWidth : $bitmapWidth, bitmapHeight : $bitmapHeight"
                    )
                    // The last argument is the scale from the original to the fitted size, e.g.
                    // 2000 / 4000 = 0.5.
                    val input = EffectInput(bitmap, bitmapWidth, bitmapHeight, bitmapWidth.toFloat() / bitmap.width, axis)

                    // The ZOOM_AND_FADE style always wins; otherwise an overflowing axis selects
                    // the moving-frame effect over basic pan and zoom.
                    val effectType = when {
                        slideShowStyle == SlideshowStyle.ZOOM_AND_FADE -> EffectType.ZOOM_AND_FADE
                        axis != Axis.NONE -> EffectType.PAN_AND_ZOOM_MOVING_FRAME
                        else -> EffectType.PAN_AND_ZOOM_BASIC
                    }
                    setEffectState(effectType)
                    effectStrategy.prepare(boundingRect.width(), boundingRect.height(), input, faceList)
                    // Returning Unit makes isEffectAvailable non-null, so it is null only when the
                    // bounds or the bitmap were missing.
                    Unit
                }
            }

            if (isEffectAvailable == null) {
                effectStrategy = g_2(this)
            }
        }

        // The blur image is set only while the current strategy is ZOOM_AND_FADE; that strategy
        // may be left over from an earlier call if this call had no usable bitmap.
        if (blurBitmap?.takeIf { !it.isRecycled } != null) {
            if (effectStrategy.type == EffectType.ZOOM_AND_FADE) {
                blurImageView.setImageBitmap(blurBitmap)
            }
        }
    }

    private fun setEffectState(effectType: EffectType) {
        HomeModeLog.logInfo("EffectLayout", "setEffectState : $effectType")

        // Each call builds a fresh strategy instance, and EMPTY maps to the same g_2(this) used as
        // the default.
        effectStrategy = when (effectType) {
            EffectType.PAN_AND_ZOOM_MOVING_FRAME -> PanAndZoomMovingFrameEffect(effectView)
            EffectType.PAN_AND_ZOOM_BASIC -> PanAndZoomBasicEffect(effectView)
            EffectType.ZOOM_AND_FADE -> ZoomAndFadeEffect(context, effectView)
            EffectType.EMPTY -> g_2(this)
        }
    }

    /**
     * cancel() leaves the animators at their current values instead of jumping to the end, and the
     * pending hideRunnable is also dropped.
     */
    fun stopEffect() {
        HomeModeLog.logInfo("EffectLayout", "stopEffect")

        animatorSet?.let { animatorSet ->
            if (animatorSet.isStarted) {
                animatorSet.cancel()
            }
        }

        fadeAnimator.let { fadeAnimator ->
            if (fadeAnimator.isStarted) {
                fadeAnimator.cancel()
            }
        }
        removeCallbacks(hideRunnable)
    }

    fun setEffectChangeListener(listener: EffectChangeListener) {
        effectChangeListener = listener
    }
}
