package com.samsung.android.homemode.ui.pages

import com.samsung.android.homemode.ui.interfaces.Page

/**
 * Selector for extracting the page type from a given [Page].
 *
 * This object provides a single function `invoke` which takes a [Page] as input
 * and returns its page type as a [CharSequence].
 */
internal object PageTypeSelector {
    /**
     * Returns the page's own type, with no conversion in between.
     */
    operator fun invoke(page: Page): CharSequence = page.type
}
