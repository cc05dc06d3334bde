/*
 * Reports whether a direction is horizontal by comparing its direction value with those of RIGHT
 * and LEFT.
 */
@file:JvmName("HorizontalDirectionUtil")

package com.samsung.android.homemode.ui.pages

fun isHorizontal(direction: Direction): Boolean {
    return direction.direction == Direction.RIGHT.direction || direction.direction == Direction.LEFT.direction
}
