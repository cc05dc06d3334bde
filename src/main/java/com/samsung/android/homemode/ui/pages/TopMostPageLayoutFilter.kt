package com.samsung.android.homemode.ui.pages

/**
 * Filters pages that should be considered for the top-most page layout.
 *
 * This filter checks whether the given page is of type [SettingPageLayout].
 * Returns `true` if the page is a [SettingPageLayout], otherwise `false`.
 */
object TopMostPageLayoutFilter {

    /**
     * Only SettingPageLayout instances pass; every other object yields false.
     */
    operator fun invoke(page: Any): Boolean =
        page is SettingPageLayout
}
