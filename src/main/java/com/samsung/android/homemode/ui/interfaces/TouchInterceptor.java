/*
 * Optional scroll and fling hooks. Both return false unless overridden.
 */
package com.samsung.android.homemode.ui.interfaces;

public interface TouchInterceptor {
    default boolean onScroll(float dx, float dy) {
        return false;
    }

    default boolean onFling(float vx, float vy) {
        return false;
    }
}
