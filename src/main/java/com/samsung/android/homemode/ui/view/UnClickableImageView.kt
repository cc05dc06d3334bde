/*
 * Shows an image that refuses every touch: dispatchTouchEvent returns false, so this view never
 * handles one and its parent can.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

class UnClickableImageView(context: Context, attributeSet: AttributeSet?) :
    ImageView(context, attributeSet) {
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        return false
    }
}
