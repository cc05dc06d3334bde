package app.callback

/**
 * Receives the touches of a memo canvas so that both canvases draw them (MemoCanvasViewManager).
 */
interface CanvasChangeListener
