/*
 * Minimal contract shared by popups: show against an anchor view, dismiss, and report whether it
 * is showing.
 */
package com.samsung.android.homemode.ui.popup;

import android.view.View;

public interface Popup {
    void show(View anchorView);

    void dismiss();

    boolean isShowing();
}
