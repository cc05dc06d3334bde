package app.callback

/**
 * What MemoEditState tells when its undo and redo stacks change (MemoToolsLayout).
 */
interface EraserSettingChangeListener2
