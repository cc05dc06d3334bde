/*
 * Immutable wrapper around one page container layout. It is the type that
 * PageManager.bindContainer accepts.
 */
package com.samsung.android.homemode.ui.pages;

public final class PageContainerHolder {

    public final PageContainerLayout container;

    public PageContainerHolder(PageContainerLayout container) {
        this.container = container;
    }
}
