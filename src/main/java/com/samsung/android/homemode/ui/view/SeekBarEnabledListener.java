/*
 * Defers setting a seek bar's enabled state until the next global layout pass. The listener
 * unregisters itself before applying the change, so it runs once rather than on every later
 * layout.
 */
package com.samsung.android.homemode.ui.view;

import android.view.ViewTreeObserver;

public final class SeekBarEnabledListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CancelableSeekBar seekBar;
    public final boolean enabled;

    public SeekBarEnabledListener(CancelableSeekBar seekBar, boolean enabled) {
        this.seekBar = seekBar;
        this.enabled = enabled;
    }

    @Override
    public void onGlobalLayout() {
        CancelableSeekBar seekBar = this.seekBar;
        seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        seekBar.setEnabled(enabled);
    }
}
