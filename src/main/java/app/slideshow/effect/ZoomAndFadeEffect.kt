package app.slideshow.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract

/**
 * Zoom-and-fade: the whole picture is shown centred over its blurred backdrop and slowly zoomed
 * in by the zoom threshold around the view centre. Its animator waits for the type's start delay,
 * so the previous picture fades out first.
 */
class ZoomAndFadeEffect(private val context: Context, private val imageView: ImageView) : EffectContract.Effect {
    private var animator: Animator = AnimatorDefaults.emptyAnimator

    override fun toggleDirection() {
    }

    override fun getType(): EffectContract.EffectType = EffectContract.EffectType.ZOOM_AND_FADE

    override fun getAnimator(): Animator = animator

    override fun prepare(viewWidth: Int, viewHeight: Int, bitmapInfo: EffectInput?, faces: List<Rect>) {
        val bitmap = bitmapInfo?.bitmap ?: return
        // Fit the whole bitmap into the view and centre it.
        val scale = minOf(viewWidth.toFloat() / bitmap.width, viewHeight.toFloat() / bitmap.height)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate((viewWidth - bitmap.width * scale) / 2f, (viewHeight - bitmap.height * scale) / 2f)
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = matrix

        val value = TypedValue()
        context.resources.getValue(DimensionIds.slideshow_viewing_effect_zoom_in_out_threshold, value, true)
        val zoom = ObjectAnimator.ofFloat(imageView, ZoomProperty(viewWidth / 2f, viewHeight / 2f), 1f, 1f + value.float)
        zoom.duration = (ZOOM_DURATION * DailyBoardSettings.getSlideShowTransitionSpeed()!!.ratio).toLong()
        zoom.startDelay = type.startDelay
        zoom.interpolator = LinearInterpolator()
        animator = zoom
        HomeModeLog.logDebug(TAG, "prepare scale : $scale")
    }

    override fun reset() {
        HomeModeLog.logInfo(TAG, "initProperties")
        imageView.imageMatrix = Matrix()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    companion object {
        private const val TAG = "ZoomAndFade"
        private const val ZOOM_DURATION = 10000L
    }
}
