package app.callback

/**
 * The edit actions of the memo tools' undo, redo and erase-all buttons.
 */
interface CanvasActionDelegate {
    fun undo()

    fun redo()

    fun eraseAll()
}
