/*
 * Slides an ImageView, resized to its bitmap, across the smaller view frame along the axis the
 * bitmap overflows. prepare must run first: it sizes the view, picks translationX or translationY,
 * works out a symmetric start and end offset and a duration, and parks the view at the start.
 * reset restores the full-size layout and zero translation.
 */
package app.slideshow.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.widget.slideshow.effect.BitmapSpec
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract
import android.graphics.Rect

class PanAndZoomMovingFrameEffect(private val imageView: ImageView) : EffectContract.Effect {

    private var translationProperty: Property<View, Float> = View.TRANSLATION_X
    private var animator: ObjectAnimator? = null
    private val interpolator: LinearInterpolator = LinearInterpolator()
    private var bitmapSize: Int = 0
    private var movingDistance = 0
    private var flipped = false

    override fun toggleDirection() {
        flipped = !flipped
    }

    override fun getType(): EffectContract.EffectType = EffectContract.EffectType.PAN_AND_ZOOM_MOVING_FRAME

    /**
     * Until prepare has built an animator, callers get the shared empty animator instead of null.
     */
    override fun getAnimator(): Animator {
        return animator ?: AnimatorDefaults.emptyAnimator
    }

    override fun prepare(
        viewWidth: Int, viewHeight: Int, bitmapInfo: EffectInput?, faces: List<Rect>
    ) {
        // The !! throws on null input. An axis other than the two handled returns before any view
        // change or animator is built.
        val axis = bitmapInfo!!.axis
        val bitmapWidth = bitmapInfo.width
        val bitmapHeight = bitmapInfo.height
        val viewSize: Int = when (axis) {
            BitmapSpec.Axis.HORIZONTAL -> {
                bitmapSize = bitmapWidth
                translationProperty = View.TRANSLATION_X
                viewWidth
            }
            BitmapSpec.Axis.VERTICAL -> {
                bitmapSize = bitmapHeight
                translationProperty = View.TRANSLATION_Y
                viewHeight
            }
            else -> return
        }
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The view takes the bitmap's full size, so it is larger than the frame, and translation
        // reveals the cropped part.
        imageView.layoutParams = imageView.layoutParams.apply {
            width = bitmapWidth
            height = bitmapHeight
        }
        // The distance is normally positive. Flipping negates it, which swaps start and end and
        // reverses the pan.
        movingDistance = if (flipped) {
            viewSize - bitmapSize
        } else {
            bitmapSize - viewSize
        }
        // Offsets sit evenly around zero: a bitmap of 1500 and a view of 1000 give a distance of
        // 500, so the pan runs from -250 to 250, or from 250 to -250 when flipped. Integer
        // division drops an odd pixel.
        val startPos = -movingDistance / 2
        val endPos = movingDistance / 2
        // Pan duration grows with the bitmap size, scaled by the transition speed setting
        val baseDuration: Long =
            ((bitmapSize * 3.90625f).toLong() * DailyBoardSettings.getSlideShowTransitionSpeed()!!.ratio).toLong()
        // Short pans get a floor: a 1500 px bitmap yields 5859 ms at ratio 1, which is raised to
        // 7000.
        val duration =
            if (baseDuration < MIN_PAN_DURATION) MIN_PAN_DURATION else baseDuration
        val animator = ObjectAnimator.ofFloat(imageView, translationProperty, startPos.toFloat(), endPos.toFloat())
        animator.duration = duration
        animator.interpolator = interpolator
        this.animator = animator
        // This equals startPos, so the view already sits where the animation begins and the first
        // frame does not jump.
        val midPos = -movingDistance / 2
        when (axis) {
            BitmapSpec.Axis.HORIZONTAL -> {
                imageView.translationX = midPos.toFloat()
            }
            BitmapSpec.Axis.VERTICAL -> {
                imageView.translationY = midPos.toFloat()
            }
            else -> {
            }
        }
        HomeModeLog.logDebug(TAG, "bitmapSize : $bitmapSize, viewSize : $viewSize, movingDistance : ${movingDistance}")
    }

    override fun reset() {
        HomeModeLog.logInfo(TAG, "initProperties")
        val params = imageView.layoutParams
        // Null layout params are skipped; otherwise the view is set back to fill its parent.
        params?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        imageView.layoutParams = params
        imageView.translationX = 0.0f
        imageView.translationY = 0.0f
    }

    companion object {
        private const val TAG = "PanAndZoomMovingFrame"
        private const val MIN_PAN_DURATION = 7000L
    }
}
