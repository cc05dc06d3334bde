/*
 * Holds the bitmap dimensions, scale and pan axis that effects read when they prepare.
 */
package app.slideshow.effect

import android.graphics.Bitmap
import com.samsung.android.homemode.ui.widget.slideshow.effect.BitmapSpec

class EffectInput(
    val bitmap: Bitmap?,
    val width: Int,
    val height: Int,
    val scale: Float,
    val axis: BitmapSpec.Axis
)
