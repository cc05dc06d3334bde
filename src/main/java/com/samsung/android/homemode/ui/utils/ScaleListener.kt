/*
 * Because onScale returns false, the detector keeps its starting span, so each factor passed to
 * onZoom is relative to the gesture start. isConsumed decides whether scaling begins at all.
 */
package com.samsung.android.homemode.ui.utils

import android.view.ScaleGestureDetector

/**
 * 스케일 제스처 이벤트를 [GestureListener]로 전달한다.
 */
class ScaleListener(private val handler: GestureListener) :
    ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        handler.onZoom(detector.scaleFactor)
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return handler.isConsumed
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        handler.onRelease()
    }
}
