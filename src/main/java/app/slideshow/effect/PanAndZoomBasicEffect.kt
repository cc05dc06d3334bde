/*
 * Zooms an ImageView from 1.0x to 1.5x around a chosen pivot over a duration scaled by the speed
 * setting. The constructor builds one animator up front. Before each run, prepare places the pivot
 * on a detected face or on a random preset point. reset returns the pivot and scale to their
 * defaults for the next image.
 */
package app.slideshow.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Rect
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectContract
import java.util.Random

class PanAndZoomBasicEffect(private val imageView: ImageView) : EffectContract.Effect {
    private val animator: ObjectAnimator
    private var flipped: Boolean = false

    init {
        // The duration is ten seconds times the speed ratio, so a ratio of 0.5 gives 5000 ms; the
        // !! throws if the setting is null.
        val duration = (BASIC_2D_PAN_DURATION * DailyBoardSettings.getSlideShowTransitionSpeed()!!.ratio).toLong()
        val factors: FloatArray
        if (flipped) {
            factors = floatArrayOf(1.5f, 1.0f)
        } else {
            factors = floatArrayOf(1.0f, 1.5f)
        }

        // Both axes get the same keyframes, so the image grows evenly without distortion.
        this.animator = ObjectAnimator.ofPropertyValuesHolder(
            imageView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, *factors),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, *factors)
        )
        this.animator.duration = duration
        this.animator.interpolator = LinearInterpolator()
    }

    override fun toggleDirection() {
        flipped = !flipped
    }

    override fun getType(): EffectContract.EffectType = EffectContract.EffectType.PAN_AND_ZOOM_BASIC

    override fun getAnimator(): Animator = animator

    override fun prepare(viewWidth: Int, viewHeight: Int, bitmapInfo: EffectInput?, faces: List<Rect>) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        try {
            val isFaceExist = faces.isNotEmpty()
            if (isFaceExist.not()) {
                // Picks the centre or one of the four corners, given as fractions of the view; for
                // example, (1.0, 0) puts the pivot at the top right.
                val pivots = pivotPresets[random.nextInt(pivotPresets.size)]
                imageView.pivotX = viewWidth * pivots[0]
                imageView.pivotY = viewHeight * pivots[1]
            } else {
                val randomIndex = random.nextInt(faces.size)
                val face = faces[randomIndex]
                val originWidth = bitmapInfo!!.width
                val originHeight = bitmapInfo.height
                val scale = bitmapInfo.scale
                // This is half of the bitmap's overflow past the view, matching the CENTER_CROP
                // offset. With width 1200 and view 1000, cropLeft is 100, so a face at x 300 with
                // scale 2 pivots at 500.
                val cropLeft = (originWidth - viewWidth) / 2
                val cropTop = (originHeight - viewHeight) / 2
                imageView.pivotX = scale * face.centerX() - cropLeft
                imageView.pivotY = scale * face.centerY() - cropTop
            }
        } catch (e: Exception) {
            // A null bitmapInfo or any other failure is only logged, and the pivot keeps its
            // previous value.
            HomeModeLog.logError(TAG, e.message)
        }
        HomeModeLog.logDebug(TAG, "pivotX : ${imageView.pivotX}, pivotY : ${imageView.pivotY}")
    }

    override fun reset() {
        HomeModeLog.logInfo(TAG, "initProperties")
        imageView.pivotX = imageView.width * 0.5f
        imageView.pivotY = imageView.height * 0.5f
        imageView.scaleX = 1.0f
        imageView.scaleY = 1.0f
    }

    companion object {
        private const val TAG = "PanAndZoomBasic"
        private const val BASIC_2D_PAN_DURATION = 10000L
        private val pivotPresets = arrayOf(
            floatArrayOf(0.5f, 0.5f),
            floatArrayOf(0f, 0f),
            floatArrayOf(0f, 1.0f),
            floatArrayOf(1.0f, 0f),
            floatArrayOf(1.0f, 1.0f)
        )
        private val random = Random()
    }
}
