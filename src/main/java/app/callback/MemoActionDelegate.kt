package app.callback

/**
 * The memo board that the done and cancel buttons of the memo action bar act on (MemoLayout).
 */
interface MemoActionDelegate
