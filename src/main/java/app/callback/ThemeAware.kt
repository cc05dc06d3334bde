package app.callback

/**
 * Listener of the memo pen setting panel (MemoToolsLayout); the panel's click listeners reach it
 * as MemoToolsLayout.
 */
interface ThemeAware
