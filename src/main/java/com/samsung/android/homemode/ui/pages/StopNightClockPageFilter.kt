package com.samsung.android.homemode.ui.pages

/**
 * Type check used when stopping the night clock page: keeps only [PageLayout] instances.
 */
object StopNightClockPageFilter {
    /**
     * Checks if the given page is an instance of [PageLayout].
     *
     * @param page The page to check.
     * @return True if the page is a [PageLayout], false otherwise.
     */
    operator fun invoke(page: Any): Boolean = page is PageLayout
}
