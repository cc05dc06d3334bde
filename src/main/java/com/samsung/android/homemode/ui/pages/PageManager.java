/*
 * Contract for managing a list of pages bound to a container. It shows, removes and looks up
 * pages, finds a page's neighbour in a given direction, and switches scrolling on or off.
 */
package com.samsung.android.homemode.ui.pages;

import com.samsung.android.homemode.ui.interfaces.Page;

import java.util.List;

public interface PageManager {

    void bindContainer(PageContainerHolder container);

    Page getAdjacentPage(Page page, Direction direction);

    Page getCurrentPage();

    List<Page> getPageList();

    List<Page> getVisiblePages();

    void release();

    boolean containsPage(Page page);

    void removePage(Page page);

    void showPage(Page page);

    void setScrollEnabled(boolean enabled);
}
