/*
 * Stand-in for the vendor framework's face detector. This device has no face detection engine:
 * run finds no faces, so callers fall back to their face-less behaviour.
 */
package com.samsung.android.media.face;

import android.graphics.Bitmap;

import java.util.List;

public class SemFaceDetection {
    public void init() {
    }

    public void run(Bitmap bitmap, List<SemFace> faces) {
    }

    public void release() {
    }
}
