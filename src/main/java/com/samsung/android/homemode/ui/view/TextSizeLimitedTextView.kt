/*
 * Caps how far the system font scale enlarges this TextView's text, once at construction.
 */
package com.samsung.android.homemode.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import kotlin.math.min
import app.log.HomeModeLog

class TextSizeLimitedTextView : TextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        val textSize = textSize
        val fontScale = resources.configuration.fontScale
        // An sp size in pixels already includes fontScale, so dividing recovers the base size:
        // 39px at scale 1.5 gives 26, then ceil(1.3 × 26 = 33.8) = 34px, while scales up to 1.3
        // keep the size, rounded up.
        val scaledSize = textSize / fontScale
        HomeModeLog.logInfo("TextSizeLimitedSetter", "init fontScale : $fontScale, $textSize, $scaledSize")
        try {
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    Math.ceil((min(fontScale, 1.3f) * scaledSize).toDouble()).toFloat())
        } catch (e: Exception) {
            HomeModeLog.logError("TextSizeLimitedSetter", "Exception")
        }
    }
}
