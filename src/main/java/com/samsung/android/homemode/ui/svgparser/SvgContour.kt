/*
 * One outline with its measured length, its bounds and per-contour settings.
 * SvgParser.getSegmentPath reads startFraction, endFraction, offset and length to pick the span to
 * draw. clone copies the Path and every setting but passes the same bounds RectF, so both copies
 * share it.
 */
package com.samsung.android.homemode.ui.svgparser

import android.graphics.Path
import android.graphics.RectF

class SvgContour(var path: Path, var length: Float, val bounds: RectF) : Cloneable {
    var scaleFactor: Float = 1f

    /**
     * The defaults trim 5% off each end: with offset 0, a 100-unit contour draws from 5 to 95.
     */
    var startFraction: Float = 0.05f
    var endFraction: Float = 0.95f
    
    var initialStartFraction: Float = 0f
    var rotateStartFraction: Float = 0f
    var rotateEndFraction: Float = 0f
    var startDelay: Long = 0L
    var offset: Float = 0f
    var trimOffset: Float = 0f
    
    public override fun clone(): SvgContour {
        val clonedContour = SvgContour(Path(path), length, bounds)
        clonedContour.scaleFactor = scaleFactor
        clonedContour.startFraction = startFraction
        clonedContour.endFraction = endFraction
        clonedContour.initialStartFraction = initialStartFraction
        clonedContour.rotateStartFraction = rotateStartFraction
        clonedContour.rotateEndFraction = rotateEndFraction
        clonedContour.startDelay = startDelay
        clonedContour.offset = offset
        clonedContour.trimOffset = trimOffset
        return clonedContour
    }
}
