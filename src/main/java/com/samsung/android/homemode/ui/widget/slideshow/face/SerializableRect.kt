package com.samsung.android.homemode.ui.widget.slideshow.face

import android.graphics.Rect
import java.io.Serializable

/**
 * Rect object made serializable to save face coordinates in the cache
 */
class SerializableRect(rect: Rect) : Serializable
{
    companion object {
        /**
         * Fixed so cached face data stays readable while the field layout is unchanged.
         */
        private const val serialVersionUID = -3672646911477803419L
    }

    private val bottom: Int = rect.bottom
    private val top: Int = rect.top
    private val left: Int = rect.left
    private val right: Int = rect.right

    // Builds a new Rect each call, so callers can change it without touching stored coordinates.
    val rect: Rect
        get() = Rect(left, top, right, bottom)
}
