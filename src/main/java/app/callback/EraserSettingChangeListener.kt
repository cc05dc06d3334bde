package app.callback

/**
 * Listener of the memo eraser setting panel (MemoToolsLayout); the panel's click listeners reach
 * it as MemoToolsLayout.
 */
interface EraserSettingChangeListener
