/*
 * Immutable pair of float coordinates; the constructor takes x before y.
 */
package com.samsung.android.homemode.ui.svgparser;

public final class SvgPoint {
    public final float y;
    public final float x;

    public SvgPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
