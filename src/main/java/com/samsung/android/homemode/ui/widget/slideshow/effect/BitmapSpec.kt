package com.samsung.android.homemode.ui.widget.slideshow.effect

/**
 * How a slideshow bitmap fits its view: Axis is the direction in which the fitted bitmap
 * overflows the view by more than the zoom threshold, or NONE.
 */
class BitmapSpec {
    enum class Axis {
        NONE,
        HORIZONTAL,
        VERTICAL
    }
}
