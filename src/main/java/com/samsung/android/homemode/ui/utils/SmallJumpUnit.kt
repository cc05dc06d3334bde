/*
 * Directions are bit flags in separate hex digits (0x1, 0x10, 0x100, 0x1000). Each diagonal ORs
 * two of them, so TOP_LEFT is 257 with dY -1 and dX -1.
 */
package com.samsung.android.homemode.ui.utils

import java.security.SecureRandom

enum class SmallJumpUnit(val direction: Int, val dY: Float, val dX: Float) {
    TOP(1, -1.0f, 0.0f),
    BOTTOM(16, 1.0f, 0.0f),
    LEFT(256, 0.0f, -1.0f),
    RIGHT(4096, 0.0f, 1.0f),
    TOP_LEFT(TOP.direction or LEFT.direction, TOP.dY, LEFT.dX),
    TOP_RIGHT(TOP.direction or RIGHT.direction, TOP.dY, RIGHT.dX),
    BOTTOM_LEFT(BOTTOM.direction or LEFT.direction, BOTTOM.dY, LEFT.dX),
    BOTTOM_RIGHT(BOTTOM.direction or RIGHT.direction, BOTTOM.dY, RIGHT.dX);

    companion object {
        @JvmField
        val random = SecureRandom()

    }
}
