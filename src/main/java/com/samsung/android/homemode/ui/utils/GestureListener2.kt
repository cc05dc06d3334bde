/*
 * Maps gesture detector callbacks onto GestureListener. Flings become vertical moves or left/right
 * swipes, long presses and single taps are forwarded, and a GestureChecker decides whether a tap
 * is reported as consumed.
 */
package com.samsung.android.homemode.ui.utils

import android.view.GestureDetector
import android.view.MotionEvent
import gesture.GestureChecker

class GestureListener2(val handler : GestureListener, val tapState : GestureChecker?) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }


    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (e1 == null) {
            return false
        }
        val dX = (e1.rawX - e2.rawX).toInt()
        val dY = (e1.rawY - e2.rawY).toInt()
        val adX = Math.abs(dX)
        val adY = Math.abs(dY)
        // Deltas are start minus end, and the larger axis wins, with ties going horizontal. A
        // fling must exceed 200 px/s and 120 px, so moving up from y 800 to y 600 gives dY 200 and
        // calls onMoveStart.
        if (adX < adY) {
            if (Math.abs(velocityY) > 200.0f) {
                if (dY > 120) {
                    handler.onMoveStart(e1.rawX, e1.rawY)
                } else if (dY < -120) {
                    handler.onMove(e1.rawX, e1.rawY)
                }
            }
        } else if (Math.abs(velocityX) > 200.0f) {
            if (dX > 120) {
                handler.onLeft()
            } else if (dX < -120) {
                handler.onRight()
            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        handler.onPress2()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // onScroll2 fires before the block check, so blocked taps still report their position;
        // tapState must be non-null here.
        handler.onScroll2(e.rawX, e.rawY)

        if (tapState!!.isBlocked) {
            return false
        }

        return true
    }
}
