package com.samsung.android.homemode.ui.pages

/**
 * Type check used when clearing special pages: keeps only [SettingPageLayout] instances.
 */
object ClearSpecialPagesFilter {

    /**
     * Any object that is not a SettingPageLayout returns false.
     */
    operator fun invoke(page: Any): Boolean =
        page is SettingPageLayout
}
