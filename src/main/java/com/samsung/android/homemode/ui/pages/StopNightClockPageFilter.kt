package com.samsung.android.homemode.ui.pages

/**
 * Type check used when stopping the night clock page: keeps only [SettingPageLayout] instances.
 */
object StopNightClockPageFilter {
    /**
     * Checks if the given page is an instance of [SettingPageLayout].
     *
     * @param page The page to check.
     * @return True if the page is a [SettingPageLayout], false otherwise.
     */
    operator fun invoke(page: Any): Boolean = page is SettingPageLayout
}
