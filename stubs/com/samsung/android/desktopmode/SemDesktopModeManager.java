/*
 * Stand-in for the vendor framework's desktop mode (DeX) manager, system service "desktopmode".
 * This device has no desktop mode: there is no current state.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public SemDesktopModeState getDesktopModeState() {
        return null;
    }
}
