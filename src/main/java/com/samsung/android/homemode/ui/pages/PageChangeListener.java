/*
 * Single-method callback that is given the page layout that was selected.
 */
package com.samsung.android.homemode.ui.pages;

public interface PageChangeListener {
    void onPageSelected(PageLayout page);
}
