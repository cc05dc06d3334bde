/*
 * Five page-change directions, each with an integer code; parse returns the entry at that index.
 */
package com.samsung.android.homemode.ui.pages

enum class Direction(val direction: Int) {
    RIGHT(0),
    LEFT(1),
    TOP(2),
    BOTTOM(3),
    NONE(4),
    ;

    companion object {
        fun parse(direction: Int): Direction {
            return entries[direction]
        }
    }
}
