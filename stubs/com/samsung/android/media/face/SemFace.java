/*
 * Stand-in for the vendor framework's SemFace, one face found by SemFaceDetection.
 */
package com.samsung.android.media.face;

import android.graphics.Rect;

public class SemFace {
    private final Rect rect;

    public SemFace(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
