package com.samsung.android.homemode.ui.interfaces;

/**
 * Adds finishing, page index and theme control on top of PageEnvironment.
 */
public interface HostView extends PageEnvironment {

    void finishView();

    boolean isFinishing();

    void setPageIndex(int index);

    void onThemeChanged(String themeName);
}
