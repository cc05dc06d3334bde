/*
 * Stand-in for the vendor framework's desktop mode state, as read from SemDesktopModeManager:
 * the type of display the desktop runs on.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    private final int displayType;

    public SemDesktopModeState(int displayType) {
        this.displayType = displayType;
    }

    public int getDisplayType() {
        return displayType;
    }
}
