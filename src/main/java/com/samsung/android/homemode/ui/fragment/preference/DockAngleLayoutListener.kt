/*
 * Sizes the dock-angle overlays once the image view is laid out, removing itself on the first
 * callback so it runs only once. The range view's start and size and the text zones are fixed
 * fractions of the drawn image height.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.view.ViewTreeObserver
import android.widget.ImageView

class DockAngleLayoutListener(val imageView: ImageView, val preference: DockAnglePreference) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val values = FloatArray(9)
        imageView.imageMatrix.getValues(values)
        // Index 4 of the 3x3 matrix values is the Y scale (Matrix.MSCALE_Y).
        val scaleY = values[4]
        val imageHeight = imageView.drawable.intrinsicHeight * scaleY
        // For intrinsic height 1000 at scale 0.5, imageHeight is 500. With a view height of 600,
        // angle is 250 * 0.786 + 300 = 496.5, verticalGap is 351 and textZone is 423.5.
        val angle = imageHeight / 2.0f * 0.786f + imageView.height / 2.0f
        val verticalGap = 0.702f * imageHeight
        val textZone = imageHeight * 0.847f
        preference.rangeAngleView.startY = angle
        preference.rangeAngleView.rangeSize = verticalGap
        preference.currentAngleTextView.textZone = textZone
        preference.bottomRangeTextView.textZone = textZone
        preference.topRangeTextView.textZone = textZone
    }
}
