/*
 * Gesture callback interface in which every method has a no-op default, so implementers override
 * only what they need. Each boolean callback returns false by default.
 */
package com.samsung.android.homemode.ui.utils;

public interface GestureListener {
    default void onZoom(float y) {
    }

    default boolean onMoveStart(float x, float y) {
        return false;
    }

    default boolean onMove(float x, float y) {
        return false;
    }

    default void onLeft() {
    }

    default void onRight() {
    }

    default boolean isConsumed() {
        return false;
    }

    default void onScroll2(float y, float distanceY) {
    }

    default void onPress2() {
    }

    default void onRelease() {
    }
}
