/*
 * Holds a list of SVG contours and a closed flag. clone builds a fresh list holding the result of
 * each contour's own clone, instead of sharing the source list, and copies the closed flag.
 */
package com.samsung.android.homemode.ui.svgparser;

import java.util.ArrayList;

public final class SvgElementGroup implements Cloneable {
    public ArrayList<SvgContour> elements = new ArrayList<>();
    public boolean closed;

    @Override
    public SvgElementGroup clone() {
        SvgElementGroup svgGroup = new SvgElementGroup();
        svgGroup.elements = new ArrayList<>();
        for (SvgContour contour : elements) {
            svgGroup.elements.add(contour.clone());
        }
        svgGroup.closed = closed;
        return svgGroup;
    }
}
