/*
 * Callback given a mode number; BrightnessUpdateTask passes 0, 1 or 2.
 */
package com.samsung.android.homemode.infra.manager;

public interface BrightnessCallback {
    void onModeChanged(int mode);
}
