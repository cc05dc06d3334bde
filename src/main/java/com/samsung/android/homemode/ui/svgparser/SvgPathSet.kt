/*
 * Holds the contour groups of one parsed SVG with its viewBox and translate values. clone copies
 * each group through its own clone and copies the viewBox, but reuses the same translate point.
 * scale builds a new set from cloned contours scaled about the origin, re-measured and re-bounded,
 * and carries each group's closed flag.
 */
package com.samsung.android.homemode.ui.svgparser

import android.graphics.Matrix
import android.graphics.PathMeasure
import android.graphics.RectF

open class SvgPathSet(val groups: MutableList<SvgElementGroup>, val viewBoxBounds: RectF, val translateCoordinates: SvgPoint) : Cloneable {

    public override fun clone(): SvgPathSet {
        val clonedGroups: MutableList<SvgElementGroup> = ArrayList()
        for (group in groups) {
            clonedGroups.add(group!!.clone())
        }
        return SvgPathSet(clonedGroups, RectF(viewBoxBounds), translateCoordinates)
    }

    open fun scale(measure: PathMeasure, scaleFactor: Float): SvgPathSet {
        val scaledGroups: MutableList<SvgElementGroup> = ArrayList()
        for (group in groups) {
            val scaledGroup = SvgElementGroup()
            for (contour in group!!.elements) {
                val scaledContour = contour!!.clone()
                val scaleMatrix = Matrix()
                scaleMatrix.setScale(scaleFactor, scaleFactor)
                scaledContour.path.transform(scaleMatrix)
                // Length is re-measured after the transform on the caller's PathMeasure, which is
                // left holding the last scaled path. A factor of 2 turns a 50-unit contour into a
                // 100-unit one.
                measure.setPath(scaledContour.path, true)
                scaledContour.length = measure.length
                scaledContour.path.computeBounds(scaledContour.bounds, true)
                scaledGroup.elements.add(scaledContour)
            }
            scaledGroup.closed = group.closed
            scaledGroups.add(scaledGroup)
        }

        val scaledViewBox = RectF(viewBoxBounds)
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scaleFactor, scaleFactor)
        // mapRect scales both corners about the origin, so a 0,0,24,24 viewBox at factor 2 becomes
        // 0,0,48,48.
        scaleMatrix.mapRect(scaledViewBox)

        val scaledTranslate = SvgPoint(
            translateCoordinates.x * scaleFactor,
            translateCoordinates.y * scaleFactor
        )

        return SvgPathSet(scaledGroups, scaledViewBox, scaledTranslate)
    }
}
