/*
 * Turns SVG text into groups of closed contours and cuts drawable pieces out of them. parseSvg
 * gathers the viewBox, translate and path data, splits the data at each M and makes every piece
 * clockwise by getPathDirection. It then sorts and groups the pieces and gives each contour an
 * offset that moves its start to a top point. Direction and reversal both work on points sampled
 * along the path, so reversed pieces become polylines. getSegmentPath later cuts a contour by its
 * fractions and offset.
 */
package com.samsung.android.homemode.ui.svgparser

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import androidx.core.graphics.PathParser
import java.io.InputStream
import java.util.stream.Collectors
import kotlin.jvm.internal.Ref
import kotlin.math.abs

abstract class SvgParser {

    companion object {

        fun getPathDirection(path: Path): PathDirection {
            var direction = 0.0
            val measure = PathMeasure(path, false)
            val length = measure.length
            if (length > 0) {
                val points = ArrayList<PointF>()
                // Samples lie at whole distances below the length, and only the first contour is
                // measured. A path under 2 units yields at most one point, so the sum stays zero
                // and UNKNOWN is returned.
                for (x in 0 until length.toInt()) {
                    val pos = FloatArray(2)
                    measure.getPosTan(x.toFloat(), pos, null)
                    points.add(PointF(pos[0], pos[1]))
                }
                // Signed area of the sampled polygon (shoelace sum)
                for (i in points.indices) {
                    val p1 = points[i]
                    val p2 = points[(i + 1) % points.size]
                    direction += (p1.x * p2.y - p2.x * p1.y).toDouble()
                }
            }
            // With y growing downward, a positive sum is clockwise on screen. Corners (0,0),
            // (10,0), (10,10), (0,10) give 0 + 100 + 100 + 0 = 200, so the result is CLOCKWISE.
            if (direction > 0) {
                return PathDirection.CLOCKWISE
            } else if (direction < 0) {
                return PathDirection.COUNTERCLOCKWISE
            }
            return PathDirection.UNKNOWN
        }
        
        /**
         * Curves come back as straight one-unit chords, the result is left open, and only the
         * first contour is read.
         */
        fun reversePath(originalPath: Path): Path {
            val reversedPath = Path()
            val measure = PathMeasure(originalPath, false)
            val length = measure.length

            val points = ArrayList<PointF>()
            for (x in 0 until length.toInt()) {
                val pos = FloatArray(2)
                measure.getPosTan(x.toFloat(), pos, null)
                points.add(PointF(pos[0], pos[1]))
            }
            
            // The exact end is added for a fractional length: a 3.5-unit path yields 0, 1, 2, 3
            // and 3.5, and the reversed path starts at 3.5.
            if (length > length.toInt()) {
                val finalPos = FloatArray(2)
                measure.getPosTan(length, finalPos, null)
                points.add(PointF(finalPos[0], finalPos[1]))
            }

            // A zero-length path gives no points and an empty result, while one under 1 unit gives
            // only a moveTo to its end.
            if (points.isNotEmpty()) {
                var lastPoint = points.last()
                reversedPath.moveTo(lastPoint.x, lastPoint.y)
                for (i in points.size - 2 downTo 0) {
                    val p = points[i]
                    reversedPath.lineTo(p.x, p.y)
                }
            }
            return reversedPath
        }

        fun getSegmentPath(contour: SvgContour): Path {
            val measure = PathMeasure()
            measure.setPath(contour.path, false)

            var start = contour.startFraction + contour.offset
            var end = contour.endFraction + contour.offset

            // Both fractions are shifted by offset and then wrapped into 0..1. With offset 0.97,
            // start 0.05 becomes 0.02 and end 0.95 becomes 0.92.
            while (start < 0) {
                start += 1
            }
            while (end < 0) {
                end += 1
            }

            start %= 1f
            end %= 1f

            val targetPath: Path

            // A segment that wraps past the end of the contour is built from two pieces
            if (start > end) {
                targetPath = Path()
                // Offset 0.5 gives start 0.55 and end 0.45, so the pieces run from 0.55 to 1 and
                // from 0 to 0.45 of the length, each with its own moveTo.
                measure.getSegment(start * contour.length, 1f * contour.length, targetPath, true)

                val tempPath = Path()
                measure.getSegment(0f * contour.length, end * contour.length, tempPath, true)
                targetPath.addPath(tempPath)
            } else {
                targetPath = Path()
                measure.getSegment(start * contour.length, end * contour.length, targetPath, true)
            }

            return targetPath
        }

        fun parseSvg(inputStream: InputStream, groupBy: Int, reverseClosed: Boolean): SvgPathSet {
            val bounds = Ref.ObjectRef<RectF>();
            bounds.element = RectF(0f, 0f, 0f, 0f);
            
            val translate = Ref.ObjectRef<SvgPoint>();
            translate.element = SvgPoint(0f, 0f);

            // Lines are trimmed and kept only if they hold a d attribute after a space, and only
            // its first value is taken. viewBox and translate are read inside the filter from any
            // line, so the last match wins and an attribute split across lines is missed.
            val input = inputStream.bufferedReader().readLines().stream()
                .map { line -> line.trim() }
                .filter { line ->
                    if (line.contains("viewBox=\"")) {
                        val values = line.substringAfter("viewBox=\"").substringBefore("\"")
                            .split(" ", ",").mapNotNull { it.toFloatOrNull() }
                        if (values.size == 4) {
                            // 10 20 30 40 (x, y, width, height) becomes RectF(10, 20, 40, 60). Any
                            // other count of numbers leaves the zero rect.
                            bounds.element = RectF(values[0], values[1], values[0] + values[2], values[1] + values[3])
                        }
                    }
                    if (line.contains("translate(")) {
                        val values = line.substringAfter("translate(").substringBefore(")")
                            .split(" ", ",").mapNotNull { it.toFloatOrNull() }
                        // Empty tokens from a comma followed by a space are dropped by mapNotNull,
                        // so translate(5, -3) still yields two values.
                        if (values.size == 2) {
                            translate.element = SvgPoint(values[0], values[1])
                        }
                    }
                    line.contains(" d=\"")
                }
                .map { line -> line.substringAfter(" d=\"").substringBefore("\"") }
                .collect(Collectors.joining(" "))
            
            val viewBoxBounds = bounds.element!!
            val translateCoordinates = translate.element!!

            // Split the path data into contours, peeling them off from the last "M" command
            var remaining = input
            val parts = ArrayList<String>()
            while (remaining.contains("M")) {
                // Only uppercase M splits the data. M0 0 L10 0 Z M5 5 L6 5 Z gives M5 5 L6 5 and
                // then M0 0 L10 0, in reverse order. The trailing Z is dropped because close is
                // applied below, and text before the first M is lost.
                val index = remaining.lastIndexOf("M")
                var part = remaining.substring(index).trim()
                if (part.endsWith(" Z")) {
                    part = part.substring(0, part.length - 2)
                }
                remaining = remaining.substring(0, index)
                parts.add(part)
            }

            val paths = ArrayList<Path>()
            for (part in parts) {
                var path = PathParser.createPathFromPathData(part)
                // UNKNOWN pieces keep their direction, and reversed ones become sampled polylines.
                if (getPathDirection(path) == PathDirection.COUNTERCLOCKWISE) {
                    path = reversePath(path)
                }
                path.close()
                paths.add(path)
            }

            // Larger contours come first, so the outer lines of a glyph form the first group and the
            // lines around its holes the later ones.
            val p = ArrayList(paths.sortedByDescending { path ->
                val pathBounds = RectF()
                path.computeBounds(pathBounds, true)
                pathBounds.width() * pathBounds.height()
            })

            val groups = ArrayList<SvgElementGroup>()
            val measure = PathMeasure()

            for (index in p.indices) {
                // groupBy must be positive. With 2 and five contours, the groups hold contours
                // 0-1, 2-3 and 4.
                if (index % groupBy == 0) {
                    groups.add(SvgElementGroup())
                }
                val group = groups[index / groupBy]
                val contourPath = p[index]
                measure.setPath(contourPath, false)
                val bounds = RectF()
                contourPath.computeBounds(bounds, true)
                group!!.elements.add(SvgContour(p[index], measure.length, bounds))
            }

            // Start each contour at its topmost point on the vertical line through the group's first contour center
            for (group in groups) {
                val firstX = group!!.elements.first()!!.bounds.centerX()
                for (contour in group.elements) {
                    val measure = PathMeasure(contour!!.path, true)
                    val pos = FloatArray(2)
                    val candidates = ArrayList<Float?>()
                    // Steps run 2, 1, 0.5, 0.25 and 0.125, and each pass samples the whole
                    // contour. The search stops once more than one point lies within 1 unit of
                    // firstX, or after the 0.125 pass with whatever was found.
                    var step = 2f
                    var found = false

                    while (!found) {
                        var position = 0f
                        while (position <= measure.length) {
                            measure.getPosTan(position, pos, null)
                            if (abs(pos[0] - firstX) < 1) {
                                candidates.add(position)
                            }
                            position += step
                        }
                        if (candidates.size > 1 || step < 0.2f) {
                            found = true
                        } else {
                            candidates.clear()
                            step /= 2f
                        }
                    }

                    var minY = Float.MAX_VALUE
                    var offset = 0f
                    for (candidate in candidates) {
                        measure.getPosTan(candidate!!, pos, null)
                        val y = pos[1]
                        if (y < minY) {
                            minY = y
                            offset = candidate
                        }
                    }
                    // The topmost candidate (smallest y) becomes the start, so candidate 30 on a
                    // 120-unit contour gives offset 0.25. With no candidates, offset stays 0.
                    contour.offset = offset / measure.length
                }
            }

            // Every group after the first is marked closed and its clockwise contours are
            // reversed, so they run opposite to the first group.
            if (reverseClosed) {
                for ((index, group) in groups.withIndex()) {
                    if (index != 0) {
                        group!!.closed = true
                        for (contour in group.elements) {
                            if (getPathDirection(contour!!.path) == PathDirection.CLOCKWISE) {
                                contour.path = reversePath(contour.path)
                            }
                        }
                    }
                }
            }

            // The translate values travel with the result, and the paths themselves are not moved.
            return SvgPathSet(groups, viewBoxBounds, translateCoordinates)
        }
    }
}
