package com.samsung.android.homemode.ui.pages

/**
 * A listener that reacts to the selection of a page within a [ViewPagerContainer].
 *
 * This class takes a [ViewPagerContainer] as its constructor parameter and provides a single operator
 * function `invoke` that handles the page selection logic.
 *
 * @param container The view pager container to which this listener applies.
 */
internal class PageSelectionListener(private val container: ViewPagerContainer) {

    /**
     * Operator function that gets invoked with a [PageLayout] instance.
     *
     * This selects the corresponding page in the container.
     *
     * @param selectedPage The page that has been selected within the container.
     */
    operator fun invoke(selectedPage: PageLayout) {
        // Selects by the wrapped page, not by the layout, so pageList is never given the
        // PageLayout itself.
        container.pageList.showPage(selectedPage.page)
    }
}
