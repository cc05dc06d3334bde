package com.samsung.android.homemode.ui.interfaces;

/**
 * Adds finishing, page index and title control on top of PageEnvironment.
 */
public interface HostView extends PageEnvironment {

    void finishView();

    boolean isFinishing();

    void setPageIndex(int index);

    void setTitle(String title);
}
