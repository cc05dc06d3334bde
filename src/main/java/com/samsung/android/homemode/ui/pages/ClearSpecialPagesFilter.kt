package com.samsung.android.homemode.ui.pages

/**
 * Type check used when clearing special pages: keeps only [PageLayout] instances.
 */
object ClearSpecialPagesFilter {

    /**
     * Any object that is not a PageLayout returns false.
     */
    operator fun invoke(page: Any): Boolean =
        page is PageLayout
}
