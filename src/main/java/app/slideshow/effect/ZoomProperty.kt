package app.slideshow.effect

import android.graphics.Matrix
import android.util.FloatProperty
import android.widget.ImageView

class ZoomProperty(private val pivotX: Float, private val pivotY: Float) :
    FloatProperty<ImageView>("zoom_in_out_2") {

    private var currentScale = 1f

    /**
     * Reports the last value set, not a value read back from the matrix.
     */
    override fun get(view: ImageView): Float = currentScale

    override fun setValue(view: ImageView, value: Float) {
        // The factor is the ratio to the last value. Going from 1.2 to 1.3 post-scales by
        // 1.3 / 1.2, so zoom builds on the current image matrix.
        val scale = value / currentScale
        val matrix = Matrix(view.imageMatrix)
        matrix.postScale(scale, scale, pivotX, pivotY)
        view.imageMatrix = matrix
        currentScale = value
    }
}
