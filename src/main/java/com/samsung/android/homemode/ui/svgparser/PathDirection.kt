/*
 * Winding of a path; UNKNOWN when its sampled signed area is zero.
 */
package com.samsung.android.homemode.ui.svgparser

enum class PathDirection {
    CLOCKWISE,
    COUNTERCLOCKWISE,
    UNKNOWN
}
