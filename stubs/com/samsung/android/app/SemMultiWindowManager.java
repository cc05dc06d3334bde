/*
 * Stand-in for the vendor framework's SemMultiWindowManager, which reports the device's
 * multi-window mode. This device runs no vendor multi-window: the mode is always 0 (none).
 */
package com.samsung.android.app;

public class SemMultiWindowManager {
    public int getMode() {
        return 0;
    }
}
