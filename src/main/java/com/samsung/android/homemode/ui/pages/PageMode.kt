package com.samsung.android.homemode.ui.pages

/**
 * Enum representing the different modes a page can be in.
 */
enum class PageMode {
    /**
     * Ordinals follow declaration order, so reordering entries changes ordinal and compareTo
     * results.
     */
    CONTENT,
    SETTING,
    ZOOM_IN,
    ZOOM_OUT
}
