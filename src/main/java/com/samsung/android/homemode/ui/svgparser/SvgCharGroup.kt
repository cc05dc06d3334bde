/*
 * Ties a character symbol to a path set. clone and scale let SvgPathSet do the work, then rewrap
 * its groups, viewBox and translate with the same symbol. Results therefore keep the SvgCharGroup
 * type, and callers need no cast.
 */
package com.samsung.android.homemode.ui.svgparser

import android.graphics.PathMeasure
import android.graphics.RectF

class SvgCharGroup(
    val symbol: Char,
    groups: MutableList<SvgElementGroup>,
    viewBoxBounds: RectF,
    translateCoordinates: SvgPoint
) : SvgPathSet(groups, viewBoxBounds, translateCoordinates) {
    override fun clone(): SvgCharGroup {
        val clonedPathSet = super.clone()
        return SvgCharGroup(
            this.symbol,
            clonedPathSet.groups,
            clonedPathSet.viewBoxBounds,
            clonedPathSet.translateCoordinates
        )
    }

    public override fun scale(measure: PathMeasure, scaleFactor: Float): SvgCharGroup {
        val scaledPathSet = super.scale(measure, scaleFactor)
        return SvgCharGroup(
            this.symbol,
            scaledPathSet.groups,
            scaledPathSet.viewBoxBounds,
            scaledPathSet.translateCoordinates
        )
    }
}
