package com.samsung.android.homemode.ui.pages

/**
 * Filters pages that should be considered for the top-most page layout.
 *
 * This filter checks whether the given page is of type [PageLayout].
 * Returns `true` if the page is a [PageLayout], otherwise `false`.
 */
object TopMostPageLayoutFilter {

    /**
     * Only PageLayout instances pass; every other object yields false.
     */
    operator fun invoke(page: Any): Boolean =
        page is PageLayout
}
